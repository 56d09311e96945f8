package com.veltavel.microPos.Widget;

import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

class RptTaskScrollListener implements AbsListView.OnScrollListener{

    final RptTaskPopup popup;
    private int scrollY;

    RptTaskScrollListener(RptTaskPopup popup) {
        this.popup = popup;
        scrollY = 0;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
     	scrollY = popup.getScrollY();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    			        
        // The list slides up the first time scrolling comes to rest. After that, listSlid keeps
        // the slide from running again.
        if (!popup.listSlid) {
        	 if(scrollState==SCROLL_STATE_IDLE){
	            // Moves the drawn list up by slideDistance over 500 ms. The end listener then
	            // makes that position permanent.
	            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -popup.slideDistance);
	            translateAnimation.setDuration(500);
	            popup.listContainer.startAnimation(translateAnimation);
	            popup.listSlid = true;
	            translateAnimation.setAnimationListener(new RptTaskSlideBackListener(this));
            }
        }
        // Each time scrolling comes to rest on the last row, the next page is requested.
        if (scrollState == SCROLL_STATE_IDLE
                && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
            //判断是否滚到加裁更多位置
            popup.pageIndex++;
            popup.getTaskEmpList();
        }
    }
}
