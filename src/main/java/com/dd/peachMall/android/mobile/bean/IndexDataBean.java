/*
 * Home-page payload: a totalCount, one notice, the category list and the per-category goods
 * sections. Every field is a plain holder with a getter and a setter. The lists are stored as
 * passed and stay null until set, so iterating one before its setter runs throws
 * NullPointerException.
 */
package com.dd.peachMall.android.mobile.bean;

import java.util.List;

/**
 * 首页数据
 */
public class IndexDataBean {
	private int totalCount;
	private NoticeBean notice;
	private List<SortListBean> sortList;
	private List<IndexSortGoodsListBean> indexSortGoods;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public NoticeBean getNotice() {
		return notice;
	}

	public void setNotice(NoticeBean notice) {
		this.notice = notice;
	}

	public List<SortListBean> getSortList() {
		return sortList;
	}

	public void setSortList(List<SortListBean> sortList) {
		this.sortList = sortList;
	}

	public List<IndexSortGoodsListBean> getIndexSortGoods() {
		return indexSortGoods;
	}

	public void setIndexSortGoods(List<IndexSortGoodsListBean> indexSortGoods) {
		this.indexSortGoods = indexSortGoods;
	}

}
