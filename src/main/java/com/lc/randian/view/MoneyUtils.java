/*
 * Builds styled copies of price strings; the characters never change, only the size or weight of
 * parts. Each method picks a range and a style, and the size helper wraps the text and applies one
 * relative-size span.
 */
package com.lc.randian.view;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * 金额文字样式：货币符号、小数或单位缩小显示，文字本身不变
 */
public class MoneyUtils {

    /**
     * "¥12.50"：符号和小数部分缩小
     */
    public static CharSequence setMoneyAndSymbol(String text) {
        // The text needs at least one character, since the span covers index 0 to 1.
        SpannableString spannable = size(text, 0, 1, 0.7f);
        int point = text.indexOf('.');
        // For "¥12.50" the point is at index 3, so ".50" shrinks to 0.7 like the sign; text with
        // no point keeps all its digits full size.
        if (point > 0) {
            spannable.setSpan(new RelativeSizeSpan(0.7f), point, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 抢购价："¥" 缩小，金额加粗
     */
    public static CharSequence setMoneyAndSymbol2(String text) {
        SpannableString spannable = size(text, 0, 1, 0.6f);
        // The bold span starts after the sign: "¥99" bolds only "99".
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 抢购列表价格："¥" 缩小
     */
    public static CharSequence setSalemoney(String text) {
        return size(text, 0, 1, 0.6f);
    }

    /**
     * 收银台金额 "12.50元"："元" 缩小
     */
    public static CharSequence setMoneySyt(String text) {
        // Only the last character shrinks, so "12.50元" shrinks "元", and a string without the unit
        // would shrink its final digit instead.
        return size(text, text.length() - 1, text.length(), 0.5f);
    }

    /**
     * 会员等级前缀加粗斜体
     */
    public static CharSequence setLevel(String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static SpannableString size(String text, int start, int end, float proportion) {
        SpannableString spannable = new SpannableString(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text later inserted at its
        // edges.
        spannable.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
