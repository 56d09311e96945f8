/*
 * A search bar that inflates search_top_layout into itself, takes events from the edit text and
 * the label next to it, and passes them to one SearchClickListener. Each text change reports the
 * trimmed text through setSearchData, while a tap on the label or the keyboard's search action
 * calls confirmSearch. hideInput clears the text, and clearSearchData can slide the edit text so
 * its hint ends up centred. The listener may be null, and every callback checks it first.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;

import org.apache.commons.lang.StringUtils;

/**
 * 搜索控件
 */
public class SearchRelativeLayout extends RelativeLayout implements TextWatcher,
        View.OnClickListener,View.OnFocusChangeListener, TextView.OnEditorActionListener {

    EditText searchEditText ;

    private LinearLayout searchLayout;
    TextView mCancel;

    private boolean firstRun = true;
    //搜索回调
    public SearchClickListener OnSearchClickListener ;

    public SearchRelativeLayout(Context context) {
        this(context, null);
    }

    public SearchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here. Inflating with this as root attaches the layout's
     * views as children, so the lookups in initViews must come after it.
     */
    public SearchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(
                R.layout.search_top_layout, this);
        initViews();
    }

    /**
     * All three ids must exist in search_top_layout. The widget itself is the click,
     * editor-action, text and focus listener.
     */
    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.et_store_coupon_search) ;
        mCancel = (TextView) findViewById(R.id.tv_store_coupon_cancel);
        searchLayout = (LinearLayout) findViewById(R.id.ll_store_coupon_search);
        mCancel.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.addTextChangedListener(this);
        // The label text is set in code, so it replaces whatever text the layout gives it.
        mCancel.setText("搜索");
        searchEditText.setOnFocusChangeListener(this);
    }

    //设置搜索框的背景
    public void setEditorBackground(int id){
        searchLayout.setBackgroundResource(id);
    }

    //设置提示文字的资源id
    public void setHint(int id){
        setHint(getResources().getString(id));
    }

    public void setHint(String str){
        searchEditText.setHint(str);
    }
    private void animateSearch(final boolean showCancel, final int duration) {

        // A hint must already be set, because its text is measured in the edit text's paint.
        float translationThatCentersTheHint = searchEditText.getPaint().measureText(searchEditText.getHint().toString());

        // 使提示文字居中所需的位移
        int padding = (int) (searchEditText.getWidth() - translationThatCentersTheHint) / 2;

        final com.nineoldandroids.animation.ValueAnimator animator ;
        if (showCancel) {
            // Slides from the centred offset back to the left edge.
            animator =  com.nineoldandroids.animation.ObjectAnimator.ofFloat(searchEditText, "translationX", padding, 0f);
            animator.setDuration(300);
            animator.setInterpolator(new LinearOutSlowInInterpolator());
            animator.addListener(new SearchCollapseListener(this));

        } else {
            // Slides from the left edge to the offset, leaving the hint centred.
            animator =  com.nineoldandroids.animation.ObjectAnimator.ofFloat(searchEditText, "translationX", 0f, padding);
            animator.setDuration(300);
            animator.setInterpolator(new LinearOutSlowInInterpolator());
            animator.addListener(new SearchExpandListener(this));
            if(firstRun){
                firstRun = false ;
            }else{
                if(OnSearchClickListener != null){
                }
            }
        }

        // These settings are applied last, so the run uses deceleration and the caller's duration,
        // which is 500 from clearSearchData.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This also fires for programmatic changes, so hideInput's setText("") reports an empty
        // string.
        if(OnSearchClickListener!=null){
            OnSearchClickListener.setSearchData(s.toString().trim());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the label's id is handled.
            case R.id.tv_store_coupon_cancel:
                if(OnSearchClickListener!=null){
                    OnSearchClickListener.confirmSearch();
                }
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed by returning true. Other actions return false and
        // keep their default behaviour.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            if(OnSearchClickListener!=null){
                OnSearchClickListener.confirmSearch();
            }
            handled = true ;
        }
        return handled;
    }

    /**
     * 让外层布局可获取焦点并清空 EditText
     */
    public void hideInput(){
        // Making the outer layout focusable gives focus somewhere to go besides the edit text.
        searchLayout.setFocusable(true);
        searchLayout.setFocusableInTouchMode(true);
        searchEditText.setText("");
    }

    /**
     * 有输入内容或按钮可见时执行收起动画
     */
    public void  clearSearchData(){
        // isEmpty is applied without trimming, so text of only spaces still counts here. Text ""
        // with a visible label still animates.
        if(!StringUtils.isEmpty(searchEditText.getText().toString()) || mCancel.getVisibility() == View.VISIBLE) {
            animateSearch(false, 500);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The keyboard is hidden only when focus leaves and the trimmed text is empty. If text
        // remains, the keyboard stays.
        if(!hasFocus){
            if (StringUtils.isEmpty(searchEditText.getText().toString().trim())){
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        }
    }

    public interface  SearchClickListener{
        /**
         * 搜索监听
         */
        public void confirmSearch();
        /**
         * 输入内容变化时回调
         */
        public void setSearchData(String str);
    }

    /**
     * This replaces any earlier listener, and passing null turns off every callback.
     */
    public void setOnSearchClickListener(SearchClickListener listener) {
        this.OnSearchClickListener = listener;
    }
}
