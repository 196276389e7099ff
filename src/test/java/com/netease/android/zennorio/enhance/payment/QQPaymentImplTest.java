/*
 * Checks how QQPaymentImpl's result activity turns a QQ wallet return code into a PayCode
 * delivered to the static payCallback. Each payment is simulated by setting IOpenApi.nextRetCode
 * and creating QQPayResultActivity with the pay-result intent. The activity must finish during
 * onCreate and clear the callback, so each listener hears one answer at most. Because both fields
 * are static, reset() restores them after every test.
 */
package com.netease.android.zennorio.enhance.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.tencent.mobileqq.openpay.api.IOpenApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QQPaymentImplTest {

    @After
    public void reset() {
        // Both fields are static and would leak into the next test. -1 is the return code left in
        // place when a test sets none.
        IOpenApi.nextRetCode = -1;
        QQPaymentImpl.payCallback = null;
    }

    /**
     * With null, nextRetCode keeps whatever value it already holds (reset leaves -1). The returned
     * list holds every code the callback received.
     */
    private List<Integer> payWithAnswer(Integer retCode) {
        if (retCode != null) {
            IOpenApi.nextRetCode = retCode;
        }
        List<Integer> codes = new ArrayList<>();
        QQPaymentImpl.payCallback = (payCode, payDesc) -> codes.add(payCode);
        ActivityController<QQPaymentImpl.QQPayResultActivity> controller =
                Robolectric.buildActivity(QQPaymentImpl.QQPayResultActivity.class, new Intent("qwallet.pay.result"));
        controller.create();
        // The activity delivers its result during create and finishes at once. Afterwards the
        // callback has been cleared, so a second delivery cannot reach the same listener.
        assertTrue(controller.get().isFinishing());
        assertNull(QQPaymentImpl.payCallback);
        return codes;
    }

    @Test
    public void unpaidAnswerReachesListenerAsCancel() {
        List<Integer> codes = payWithAnswer(null);
        assertEquals(1, codes.size());
        assertEquals(QQPaymentImpl.PayCode.FAIL_CANCEL.getPayCode(), (int) codes.get(0));
    }

    @Test
    public void retCodesMapToPayCodes() {
        // Observed mapping: 0 gives SUCCESS, -4 and -100 give ERROR_FAIL, -101 gives
        // ERROR_PARAMETER, and -7, which has no mapping here, falls to UNKNOWN.
        assertEquals(QQPaymentImpl.PayCode.SUCCESS.getPayCode(), (int) payWithAnswer(0).get(0));
        assertEquals(QQPaymentImpl.PayCode.ERROR_FAIL.getPayCode(), (int) payWithAnswer(-4).get(0));
        assertEquals(QQPaymentImpl.PayCode.ERROR_FAIL.getPayCode(), (int) payWithAnswer(-100).get(0));
        assertEquals(QQPaymentImpl.PayCode.ERROR_PARAMETER.getPayCode(), (int) payWithAnswer(-101).get(0));
        assertEquals(QQPaymentImpl.PayCode.UNKNOWN.getPayCode(), (int) payWithAnswer(-7).get(0));
    }
}
