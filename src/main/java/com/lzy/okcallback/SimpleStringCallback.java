package com.lzy.okcallback;

/** A SimpleCallback whose data is a string. */
public abstract class SimpleStringCallback extends SimpleCallback<String> {
}
