package com.tornedor.xdollars;

/**
 * The store's answer listing the products on sale.
 */
public class ProductResponse {
}
