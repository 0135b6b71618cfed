package com.lorrazo.stock.bean;

/**
 * 选中的库存条目
 */
public class StockInfoBean {
}
