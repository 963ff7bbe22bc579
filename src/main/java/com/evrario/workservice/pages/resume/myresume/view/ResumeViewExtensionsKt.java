/*
 * Helpers for resume screens, written as static functions whose first argument is the receiver.
 * They show or hide a TextView by its text, set fixed text sizes, and read gender and a birth
 * timestamp from an 18-character ID card string. They also wire a ResumeItemInputView row so that
 * a tap opens a ResumeInputDialog built from the row's current texts, and the dialog's result is
 * written back into that row.
 */
package com.evrario.workservice.pages.resume.myresume.view;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.evrario.workservice.base.BaseActivity;
import com.evrario.workservice.model.Gender;
import com.evrario.workservice.model.ResumeInputItemConfig;
import com.evrario.workservice.pages.resume.writeresume.ResumeInputDialog;
import com.evrario.workservice.pages.resume.writeresume.ResumeInputType;
import com.evrario.workservice.pages.resume.writeresume.view.ResumeItemInputView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ResumeViewExtensionsKt {
    /**
     * Null and empty text both hide the view with GONE, so it also gives up its layout space; any
     * other text makes the view visible and sets it, which undoes an earlier hide when the view is
     * rebound.
     */
    public static final void bindTextOrHide(TextView receiver, String str) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        CharSequence charSequence = str;
        if (charSequence == null || charSequence.length() == 0) {
            receiver.setVisibility(View.GONE);
        } else {
            receiver.setVisibility(View.VISIBLE);
            receiver.setText(charSequence);
        }
    }

    // Shown only when the text is non-empty and its length differs from the given one
    public static final void bindTextIfValidLength(TextView receiver, String str, int i) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        CharSequence charSequence = str;
        boolean empty = charSequence == null || charSequence.length() == 0;
        // The empty test already covers null, so the view is shown only for non-empty text of
        // another length; with i = 3, "abc" hides the view and "abcd" shows it.
        if (!empty && (str == null || charSequence.length() != i)) {
            receiver.setVisibility(View.VISIBLE);
            receiver.setText(charSequence);
        } else {
            receiver.setVisibility(View.GONE);
        }
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this setter and the four below give sizes in dp,
     * which do not follow the user's font scale setting.
     */
    public static final void setCaptionTextSize(TextView receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        receiver.setTextSize(1, 12.0f);
    }

    public static final void setBodyTextSize(TextView receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        receiver.setTextSize(1, 16.0f);
    }

    public static final void setSmallTextSize(TextView receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        receiver.setTextSize(1, 14.0f);
    }

    public static final void setLargeTextSize(TextView receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        receiver.setTextSize(1, 24.0f);
    }

    public static final void setTitleTextSize(TextView receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        receiver.setTextSize(1, 20.0f);
    }

    // The 17th digit of an 18-digit ID card number is odd for men and even for women
    public static final Gender parseGenderFromIdCard(String str) {
        Intrinsics.checkParameterIsNotNull(str, "receiver$0");
        // Any length other than 18 gives null, so callers must handle a null Gender.
        if (str.length() != 18) {
            return null;
        }
        String substring = str.substring(16, 17);
        Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
        // Index 16 is the 17th character, and parseInt throws NumberFormatException if it is not a
        // digit; a 3 there gives Male and a 4 gives Female.
        return Integer.parseInt(substring) % 2 == 0 ? Gender.Female : Gender.Male;
    }

    // Default-argument variant: bits of the mask select the default values
    public static void setupInputItemClick$default(ResumeItemInputView resumeItemInputView, BaseActivity baseActivity, ResumeInputType resumeInputType, int i, int i2, int i3, int i4, int i5, Object obj) {
        // Mask bit 8 defaults i2 to 0, bit 16 defaults i3 to Integer.MAX_VALUE, and bit 32
        // defaults i4 to 0; with mask 56 all three defaults apply and the call becomes (i, 0,
        // MAX_VALUE, 0).
        int i6 = (i5 & 8) != 0 ? 0 : i2;
        int i7 = 0;
        int i8 = (i5 & 16) != 0 ? Integer.MAX_VALUE : i3;
        if ((i5 & 32) == 0) {
            i7 = i4;
        }
        setupInputItemClick(resumeItemInputView, baseActivity, resumeInputType, i, i6, i8, i7);
    }

    /**
     * Only registers the listener; the texts are read and the dialog is built on each tap, so
     * every tap sees the row as it is at that moment.
     */
    public static final void setupInputItemClick(ResumeItemInputView receiver, final BaseActivity activity, final ResumeInputType resumeInputType, final int i, final int i2, final int i3, final int i4) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(resumeInputType, "type");
        final ResumeItemInputView resumeItemInputView = receiver;
        receiver.setItemClick(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseActivity baseActivity = activity;
                String leftText = resumeItemInputView.getLeftText();
                if (leftText == null) {
                    leftText = "";
                }
                String rightText = resumeItemInputView.getRightText();
                if (rightText == null) {
                    rightText = "";
                }
                // Arguments reach the config in the order i, i2, i4, i3, so the last two setup
                // values trade places here.
                ResumeInputItemConfig resumeInputItemConfig = new ResumeInputItemConfig(leftText, i, rightText, resumeInputType, i2, i4, i3);
                Function1<String, Unit> r0 = new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String str) {
                        Intrinsics.checkParameterIsNotNull(str, "it");
                        // The text chosen in the dialog replaces the row's content, which is how
                        // the value gets back into the form.
                        resumeItemInputView.setContentTextAligned(str);
                        return Unit.INSTANCE;
                    }
                };
                new ResumeInputDialog(baseActivity, resumeInputItemConfig, r0).show();
            }
        });
    }

    public static String getBirthTimestamp$default(String str, SimpleDateFormat simpleDateFormat, int i, Object obj) {
        // Bit 1 of the mask supplies the default yyyyMMdd parser, which matches the eight digits
        // taken below.
        if ((i & 1) != 0) {
            simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        }
        return getBirthTimestamp(str, simpleDateFormat);
    }

    // Digits 7 to 14 of an 18-digit ID card number hold the birth date; returns epoch seconds
    public static final String getBirthTimestamp(String str, SimpleDateFormat simpleDateFormat) {
        Intrinsics.checkParameterIsNotNull(str, "receiver$0");
        Intrinsics.checkParameterIsNotNull(simpleDateFormat, "format");
        if (str.length() != 18) {
            return null;
        }
        // Indexes 6 to 13 give eight characters: year, then month, then day, in the shape the
        // default format parses.
        String substring = str.substring(6, 14);
        Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
        Date parse;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
            // into a later date instead of failing; only text it cannot read throws.
            parse = simpleDateFormat.parse(substring);
        } catch (ParseException e) {
            // A ParseException leaves as an unchecked throw, so the signature declares nothing and
            // callers get no compile-time prompt to catch it.
            throw sneakyThrow(e);
        }
        Intrinsics.checkExpressionValueIsNotNull(parse, "birthDate");
        // Midnight of that day in the format's time zone, as whole seconds since the epoch.
        return String.valueOf(parse.getTime() / 1000);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the checked exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
