package com.evrario.workservice.base.widget.wheelview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrario.workservice.R;

import java.util.ArrayList;

/**
 * Builds text item views for a wheel. The item at currentItem gets the selected size in dip, bold
 * text and the theme color. Every other item gets the normal size and grey.
 */
public abstract class TextWheelAdapter extends BaseWheelAdapter{

    /** item的layout id */
    protected int itemResId;

    /** text view的layout id */
    protected int textViewResId;

    /** empty text view 的layout id */
    protected int emptyViewResId;

    protected Context context;
    private int textColor = 0xff101010;

    /** 字体大小 */
    private int textSize = 12;
    /**
     * Both sizes belong to this adapter and are set by its constructor.
     */
    private int selectedTextSize = 14;
    private int emptyTextSize = 24;

    /** 当前选择项 */
    private int currentItem = 0;

    /** item view缓存 */
    private ArrayList<View> itemViews = new ArrayList<View>();

    protected LayoutInflater inflater;

    /**
     * Constructor
     * @param context the current context
     * @param itemResource the resource ID for a layout file containing a TextView to use when instantiating views
     * @param textViewResId the resource ID for a text view in the item view
     */
    protected TextWheelAdapter(Context context, int itemResource, int textViewResId, int currentItem, int selectedTextSize, int textSize) {
        this.context = context;
        this.itemResId = itemResource;
        this.textViewResId = textViewResId;
        this.currentItem = currentItem;
        this.selectedTextSize = selectedTextSize;
        this.textSize = textSize;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 创建item view
     * @param resource 资源
     * @param parent 父容器
     */
    private View createItemView(int resource, ViewGroup parent){
        View item;
        // 0 gives no view, -1 gives a bare TextView, and any other value is inflated as a layout
        // without being attached to parent.
        switch (resource){
            // 不存在
            case 0:
                item = null;
                break;
            // TextView
            case -1:
                item = new TextView(context);
                break;
            // View resource
            default:

                item = inflater.inflate(resource, parent, false);
        }
        return item;
    }

    /**
     * 获取textview
     * @param view convert view
     * @return the text if specified and the empty view
     */
    private TextView getTextView(View view, int id) {
        Log.e("gege","->" + textSize);
        try {
            // With id 0 the item itself has to be the TextView, otherwise no text is set.
            if (id == 0) {
                // If no text view id was specified: if the current view is a TextView then use the current view for the default text view id.
                if (view instanceof TextView) {
                    return (TextView) view;
                }
                return null;
            }
            return (TextView) view.findViewById(id);

        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // Indexes outside 0 to getItemsCount() - 1 give null.
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                convertView = createItemView(itemResId, parent);
            }
            TextView textView = getTextView(convertView, textViewResId);
            // Reused views return the same TextView, and the contains check keeps each one listed
            // once.
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }

            if (textView != null) {
                textView.setText("" + getItemText(index));
                if (index == currentItem){
                    textView.setTextSize(selectedTextSize);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
                    textView.getPaint().setFakeBoldText(true);
                    textView.setTextColor(context.getResources().getColor(R.color.app_theme_blue));
                }else{
                    textView.setTextSize(textSize);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    textView.getPaint().setFakeBoldText(false);
                    textView.setTextColor(context.getResources().getColor(R.color.color_999999));
                }

                // Bare TextView items get the empty-view style after the selection style, so its
                // size, color and bold face win.
                if (itemResId == -1) {
                    configureEmptyTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        // With emptyViewResId left at 0 and no convertView, this returns null.
        if (convertView == null) {
            convertView = createItemView(emptyViewResId, parent);
        }
        if (emptyViewResId == -1 && convertView instanceof TextView) {
            configureEmptyTextView((TextView) convertView);
        }
        return convertView;
    }

    /**
     * Returns text for specified item
     * @param index the item index
     * @return the text of specified items
     */
    public abstract CharSequence getItemText(int index);

    protected void configureEmptyTextView(TextView view){
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(emptyTextSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    public void setTextViewResId(int textViewResId) {

        this.textViewResId = textViewResId;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }
}
