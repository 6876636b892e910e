package com.payu.sdk;

public class IdResources {
}
