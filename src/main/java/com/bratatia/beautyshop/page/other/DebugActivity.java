/*
 * Lets a developer pick the server host. It lists each Macro.HOSTS entry with a label, marks the
 * one whose index is stored in the "IP" preference, and on a tap logs out any signed-in account,
 * stores the tapped index and reopens the main activity on its mine page.
 */
package com.bratatia.beautyshop.page.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.AndroidKit;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.main.MainActivity;

public class DebugActivity extends BaseActivity {

    public static void Open(Context context) {
        context.startActivity(new Intent(context, DebugActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bsdebug;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // The array matches Macro.HOSTS in length, but indices 0 to 6 are filled one by one, so
        // fewer than seven hosts would throw here.
        String[] hosts = new String[Macro.HOSTS.length];
        hosts[0] = Macro.HOSTS[0] + " 测试:  测试模式";
        hosts[1] = Macro.HOSTS[1] + " 正式:  带错误提示";
        hosts[2] = Macro.HOSTS[2] + " 正式:  发布版模式";
        hosts[3] = Macro.HOSTS[3] + " 本地:  小明本地";
        hosts[4] = Macro.HOSTS[4] + " 本地:  小红本地";
        hosts[5] = Macro.HOSTS[5] + " 本地:  小华本地";
        hosts[6] = Macro.HOSTS[6] + " 本地:  小丽本地";
        // With no stored preference, index 0 is the one marked as chosen.
        int host_id = AndroidKit.getIntPreference("IP", 0);
        hosts[host_id] += "  [已选择]";

        ListView view = mHelper.getView(R.id.list_view);
        view.setAdapter(new ArrayAdapter<>
                (this, android.R.layout.simple_expandable_list_item_1, hosts));
        // The list position is also the host index, because the labels keep the order of
        // Macro.HOSTS.
        view.setOnItemClickListener((parent, v, position, id) -> {
            // Logout comes before the new host index is stored.
            if (AppState.Account.hasLogined())
                Requestor.Account.logout();
            AndroidKit.setPreference("IP", position);
            ToastEx.show("请重新登录,刷新页面数据~");
            MainActivity.OpenMine();
        });
    }
}
