package com.tornedor.xdollars;

/**
 * A product of the store.
 */
public class Product {
}
