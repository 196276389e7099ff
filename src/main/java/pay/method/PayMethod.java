/*
 * Describes one payment channel: display title, channel id, icon drawables and an optional payKey.
 * From the payKey, the constructor derives whether the channel runs as H5 and the bridgeKey that
 * names it. Four nested subclasses each hold one shared INSTANCE: two with a single big icon, and
 * two with unselected and selected icons.
 */
package pay.method;

import androidx.annotation.DrawableRes;

import com.netease.android.zennorio.plugin.pay.R$string;

import app.gaming.keymap.ExtFunctionsKt;

public abstract class PayMethod {
    /** 渠道名称 */
    public final String title;
    /** 渠道数据 */
    public final String channel;
    /** 图标 */
    public final int iconRes;
    /** H5渠道 */
    public final String payKey;
    /** 渠道icon单选资源 */
    public final Integer selectedIconRes;
    public final boolean isH5;
    public final String bridgeKey;

    public PayMethod(String title, String channel, @DrawableRes int iconRes, String payKey,
            @DrawableRes Integer selectedIconRes) {
        this.title = title;
        this.channel = channel;
        this.iconRes = iconRes;
        this.payKey = payKey;
        this.selectedIconRes = selectedIconRes;
        // isH5 is true exactly when payKey is null or empty.
        this.isH5 = payKey == null || payKey.length() == 0;
        // bridgeKey joins the channel and a suffix: channel "alipay" with payKey "aliPay" gives
        // "alipay_sdk", and channel "wechat" with a null payKey gives "wechat_h5".
        this.bridgeKey = this.channel + (this.isH5 ? "_h5" : "_sdk");
    }

    // Applies the defaults for the arguments flagged in defaultMask
    public PayMethod(String title, String channel, int iconRes, String payKey, Integer selectedIconRes,
            int defaultMask) {
        // Bit 8 forces payKey to null; selectedIconRes becomes Integer 0 when bit 0x10 is set, and
        // null otherwise.
        this(title, channel, iconRes, (defaultMask & 8) != 0 ? null : payKey,
                (defaultMask & 0x10) != 0 ? Integer.valueOf(0) : null);
    }

    public static final class WechatPayMethod extends PayMethod {
        /**
         * INSTANCE is created when the class is first initialized, so the title string is resolved
         * once at that point and kept.
         */
        public static final WechatPayMethod INSTANCE = new WechatPayMethod();

        /**
         * defaultMask 24 is 8 plus 16: payKey becomes null, so isH5 is true and bridgeKey is
         * "wechat_h5", and selectedIconRes is 0.
         */
        public WechatPayMethod() {
            super(ExtFunctionsKt.getStringRes(R$string.pay_wx_pay), "wechat",
                    com.netease.android.zennorio.plugin.pay.R.drawable.common_icon_payment_wxpay_big, null, null, 24);
        }
    }

    public static final class AliPayMethod extends PayMethod {
        public static final AliPayMethod INSTANCE = new AliPayMethod();

        /**
         * defaultMask 16 keeps payKey "aliPay", giving isH5 false and bridgeKey "alipay_sdk", with
         * selectedIconRes 0.
         */
        public AliPayMethod() {
            super(ExtFunctionsKt.getStringRes(R$string.pay_ali_pay), "alipay",
                    com.netease.android.zennorio.plugin.pay.R.drawable.common_icon_payment_alipay_big, "aliPay", null, 16);
        }
    }

    public static final class WechatPayMethodSelectable extends PayMethod {
        public static final WechatPayMethodSelectable INSTANCE = new WechatPayMethodSelectable();

        /**
         * Uses the five-argument constructor directly, so the selected drawable is stored; the
         * null payKey gives bridgeKey "wechat_h5", while AliPayMethodSelectable below gets
         * "alipay_sdk".
         */
        public WechatPayMethodSelectable() {
            super(ExtFunctionsKt.getStringRes(R$string.pay_wx_pay), "wechat",
                    com.netease.android.zennorio.plugin.pay.R.drawable.pay_icon_pay_wechatpay_unselected, null,
                    Integer.valueOf(com.netease.android.zennorio.plugin.pay.R.drawable.pay_icon_pay_wechatpay_selected));
        }
    }

    public static final class AliPayMethodSelectable extends PayMethod {
        public static final AliPayMethodSelectable INSTANCE = new AliPayMethodSelectable();

        public AliPayMethodSelectable() {
            super(ExtFunctionsKt.getStringRes(R$string.pay_ali_pay), "alipay",
                    com.netease.android.zennorio.plugin.pay.R.drawable.pay_icon_pay_alipay_unselected, "aliPay",
                    Integer.valueOf(com.netease.android.zennorio.plugin.pay.R.drawable.pay_icon_pay_alipay_selected));
        }
    }

}
