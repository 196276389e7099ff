package app.payment;

/**
 * Receives one pay result: payCode 2000 is success, 4xxx general results, 5xxx QQ-specific ones.
 */
public interface PayResultListener {
    void onPayResult(int payCode, String payDesc);
}
