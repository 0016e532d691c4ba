// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves.
// The callback handed to PushAgent.disable.
package com.umeng.message;

public interface IUmengCallback {
}
