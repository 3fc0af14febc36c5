package com.tornedor.xdollars;

/**
 * An external game controller.
 */
public interface IController {
}
