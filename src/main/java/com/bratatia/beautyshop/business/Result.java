package com.bratatia.beautyshop.business;

import com.bratatia.beautyshop.page.other.RequestorActivity;

import retrofit2.Call;

/**
 * Base of every reply parsed from a 200 envelope's "datas". The handler stamps it with the hash of
 * the call that asked for it, so each screen picks out its own replies with needHandle.
 * The hash is transient: whole replies are written back to JSON in places.
 */
public class Result {
    private transient int mCallHash;

    public Result() {
    }

    public void setCallHash(int callHash) {
        mCallHash = callHash;
    }

    public int getCallHash() {
        return mCallHash;
    }

    public boolean needHandle(Call call) {
        return call != null && call.hashCode() == mCallHash;
    }

    public boolean needHandle(RequestorActivity.LoginCheckCall call) {
        return call != null && call.hashCode() == mCallHash;
    }

    /**
     * Takes over the call another result answers, so a reply transformed into another type still
     * reaches the screen that asked for the original.
     */
    public void cloneResult(Result other) {
        mCallHash = other.mCallHash;
    }
}
