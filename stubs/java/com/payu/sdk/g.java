// Stand-in for the PayU SDK's PaymentMode enum (ProGuard name g): the payment modes a payment may offer.
package com.payu.sdk;

public enum g {
    CC, DC, NB, EMI, PAYU_MONEY, STORED_CARDS, CASH
}
