package com.tornedor.xdollars;

/**
 * An online high-score service.
 */
public interface IHighScore {
}
