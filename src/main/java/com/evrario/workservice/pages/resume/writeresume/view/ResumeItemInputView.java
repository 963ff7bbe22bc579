/*
 * Builds one labelled row of the resume form. The constructor inflates a layout holding a title, a
 * content text, a required marker and a bottom line, then fills them from XML attributes. Callers
 * show a chosen value through setContentTextAligned and read it back with getRightText, which
 * reads the content view itself. Before submitting, checkRequiredInput reports whether a visible
 * row has content; if it has none, it shows a toast and turns the bottom line to the warning
 * color. Every tap first posts event type 105 and then calls itemClick when one is set.
 */
package com.evrario.workservice.pages.resume.writeresume.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.event.EventBusHelper;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.model.EducationMode;
import com.evrario.workservice.model.JobType;

import java.util.HashMap;

/**
 * itemClick 不为Null时，点击整行回调 itemClick
 */
public final class ResumeItemInputView extends ConstraintLayout {
    private final Context mContext;
    private final AttributeSet attributeSet;
    /**
     * Created lazily by findCachedView; maps a view id, boxed as an Integer, to the child view
     * found under that id.
     */
    private HashMap viewCache;

    /**
     * Title text, filled from the styleable attribute at index 1; checkRequiredInput also uses it
     * to build its toast prompt.
     */
    private String leftText = "";
    private String rightText = "";
    private String rightHint = "";
    private String valueId = "";
    private String valueMin = "";
    private String valueMax = "";
    private View.OnClickListener itemClick;
    private boolean mustFill;
    private JobType jobType;
    private EducationMode educationMode;
    private String jobSearchStatus;
    private String workYears;
    private String education;

    public ResumeItemInputView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ResumeItemInputView(Context mContext, AttributeSet attributeSet, int defStyleAttr) {
        super(mContext, attributeSet, defStyleAttr);
        this.mContext = mContext;
        this.attributeSet = attributeSet;
        // Inflating into this must come before any findCachedView call below, since the cache is
        // filled from findViewById on the inflated children.
        View.inflate(this.mContext, R.layout.layout_resume_item_input, this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row takes the full width and the height
        // of its content.
        this.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
        // Indices read below within the ResumeItemInputView styleable: 1 is the title, 3 the
        // initial content, 0 the required flag and 2 the hint.
        TypedArray attribute = this.mContext.obtainStyledAttributes(this.attributeSet, R.styleable.ResumeItemInputView);
        this.leftText = attribute.getString(1);
        TextView contentView = (TextView) this.findCachedView(R.id.contentTv);
        String content = attribute.getString(3);
        // getString returns null when the attribute is absent; an empty string keeps the content
        // view blank so its hint shows.
        if (content == null) {
            content = "";
        }

        contentView.setText(content);
        // An absent attribute means not required, which hides the required marker.
        this.setMustFill(attribute.getBoolean(0, false));
        this.rightHint = attribute.getString(2);
        // The TypedArray must not be read after recycle, so every attribute is taken out before
        // this line.
        attribute.recycle();
        TextView titleView = (TextView) this.findCachedView(R.id.titleTv);
        titleView.setText(this.leftText);
        contentView = (TextView) this.findCachedView(R.id.contentTv);
        contentView.setHint(this.rightHint);
        ((TextView) this.findCachedView(R.id.contentTv)).setTextColor(ViewUtilsKt.getColor3(R.color.color_333333));
        ((TextView) this.findCachedView(R.id.contentTv)).setHintTextColor(ViewUtilsKt.getColor3(R.color.color_999999));
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The event is posted before itemClick runs, so it fires on every tap even when no
                // listener is set.
                EventBusHelper.INSTANCE.postType(105);
                OnClickListener listener = ResumeItemInputView.this.getItemClick();
                if (listener != null) {
                    listener.onClick(it);
                }

            }
        });
    }

    /**
     * Paints the bottom line in the warning color when isRed, and in the neutral divider color
     * otherwise.
     */
    private final void updateBottomLine(boolean isRed) {
        if (isRed) {
            this.findCachedView(R.id.bottomLine).setBackgroundColor(ViewUtilsKt.getColor3(R.color.color_FF5900));
        } else {
            this.findCachedView(R.id.bottomLine).setBackgroundColor(ViewUtilsKt.getColor3(R.color.color_e6e6e6));
        }

    }

    /**
     * Silent check run after the content changes: it marks the line red when the text is blank and
     * restores it when filled. checkRequiredInput, by contrast, only sets red and shows a toast. A
     * row that is not VISIBLE always passes.
     */
    private final boolean validateRightText() {
        if (this.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            String text = this.getRightText();
            boolean isBlank = text == null || text.length() == 0;
            this.updateBottomLine(isBlank);
            return !isBlank;
        }
    }

    /**
     * Looks each id up once and reuses the result. A null result is stored too, but get then
     * returns null again, so a missing id is searched for on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * 对齐文本
     */
    public final void setContentTextAligned(final String text) {
        // Posted so it runs after layout, when contentView.getWidth() is known; before the first
        // layout that width would still be 0.
        this.post(new Runnable() {
            @Override
            public final void run() {
                String string = text;
                if (string == null) {
                    string = "";
                }

                TextView contentView = (TextView) ResumeItemInputView.this.findCachedView(R.id.contentTv);
                float textWidth = contentView.getPaint().measureText(string);
                contentView = (TextView) ResumeItemInputView.this.findCachedView(R.id.contentTv);
                // Text wider than the view gets gravity 3 (LEFT) so its beginning stays visible;
                // otherwise it gets 5 (RIGHT) and hugs the right edge. For example, text measuring
                // 250 px in a 200 px view goes left, while 150 px goes right.
                if (textWidth > (float) contentView.getWidth()) {
                    contentView = (TextView) ResumeItemInputView.this.findCachedView(R.id.contentTv);
                    contentView.setGravity(3);
                } else {
                    contentView = (TextView) ResumeItemInputView.this.findCachedView(R.id.contentTv);
                    contentView.setGravity(5);
                }

                contentView = (TextView) ResumeItemInputView.this.findCachedView(R.id.contentTv);
                contentView.setText(string);
                // Only required rows re-validate, so entering a value clears a red line left by an
                // earlier failed check.
                if (ResumeItemInputView.this.isMustFill()) {
                    ResumeItemInputView.this.validateRightText();
                }

            }
        });
    }

    public final void setContentHint(String hint) {
        TextView contentView = (TextView) this.findCachedView(R.id.contentTv);
        contentView.setHint(hint);
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final AttributeSet getAttributeSet() {
        return this.attributeSet;
    }

    public final String getLeftText() {
        return this.leftText;
    }

    public final void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    /**
     * Reads what the content view shows and returns null instead of an empty string, so callers
     * can test for null.
     */
    public final String getRightText() {
        String text = ((TextView) this.findCachedView(R.id.contentTv)).getText().toString();
        return text.length() == 0 ? null : text;
    }

    public final void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public final String getRightHint() {
        return this.rightHint;
    }

    public final void setRightHint(String rightHint) {
        this.rightHint = rightHint;
    }

    public final String getValueId() {
        return this.valueId;
    }

    public final void setValueId(String valueId) {
        this.valueId = valueId;
    }

    public final String getValueMin() {
        return this.valueMin;
    }

    public final void setValueMin(String valueMin) {
        this.valueMin = valueMin;
    }

    public final String getValueMax() {
        return this.valueMax;
    }

    public final void setValueMax(String valueMax) {
        this.valueMax = valueMax;
    }

    public final View.OnClickListener getItemClick() {
        return this.itemClick;
    }

    public final void setItemClick(View.OnClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public final boolean isMustFill() {
        return this.mustFill;
    }

    /**
     * Keeps the flag and the required marker in step: the marker is VISIBLE when required and GONE
     * otherwise, so it takes no space.
     */
    public final void setMustFill(boolean mustFill) {
        this.mustFill = mustFill;
        TextView mustFillView = (TextView) this.findCachedView(R.id.mustFillTV);
        byte visibility;
        if (mustFill) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        mustFillView.setVisibility(visibility);
    }

    public final JobType getJobType() {
        return this.jobType;
    }

    public final void setJobType(JobType jobType) {
        this.jobType = jobType;
    }

    public final EducationMode getEducationMode() {
        return this.educationMode;
    }

    public final void setEducationMode(EducationMode educationMode) {
        this.educationMode = educationMode;
    }

    public final String getJobSearchStatus() {
        return this.jobSearchStatus;
    }

    public final void setJobSearchStatus(String jobSearchStatus) {
        this.jobSearchStatus = jobSearchStatus;
    }

    public final String getWorkYears() {
        return this.workYears;
    }

    public final void setWorkYears(String workYears) {
        this.workYears = workYears;
    }

    public final String getEducation() {
        return this.education;
    }

    public final void setEducation(String education) {
        this.education = education;
    }

    /**
     * Returns true for a row that is not VISIBLE, so hidden sections never block submission. Text
     * of only spaces counts as filled, since only its length is checked.
     */
    public final boolean checkRequiredInput() {
        if (this.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            String text = this.getRightText();
            boolean isBlank = text == null || text.length() == 0;
            if (isBlank) {
                // The toast prompt ends with this row's title, leftText.
                ToastUtils.showToast$default(ToastUtils.INSTANCE, new DefaultDialogConfig(), "请输入" + this.leftText, 0, 4, null);
                this.updateBottomLine(true);
                return false;
            } else {
                return true;
            }
        }
    }
}
