/*
 * One home-page section: its indexSort header and the goods shown under that header. Both fields
 * are stored exactly as passed and remain null until their setters run.
 */
package com.dd.peachMall.android.mobile.bean;

import java.util.List;

/**
 * 首页分类及商品
 */
public class IndexSortGoodsListBean {
	private indexSort indexSort;
	private List<indexSortGoodsList> indexSortGoodsList;

	public indexSort getIndexSort() {
		return indexSort;
	}

	public void setIndexSort(indexSort indexSort) {
		this.indexSort = indexSort;
	}

	public List<indexSortGoodsList> getIndexSortGoodsList() {
		return indexSortGoodsList;
	}

	public void setIndexSortGoodsList(List<indexSortGoodsList> indexSortGoodsList) {
		this.indexSortGoodsList = indexSortGoodsList;
	}

}
