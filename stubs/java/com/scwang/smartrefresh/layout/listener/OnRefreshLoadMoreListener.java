// Stand-in for SmartRefreshLayout 1.x (OnRefreshLoadMoreListener) in this project.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
