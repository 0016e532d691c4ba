/*
 * Shows a debug screen that lists three preset protocol strings and saves a typed URL under the
 * preference key "key_debug_url". onCreate sets the layout and looks up the views before init and
 * onClick run, because both of them use those views. init fills mProtocols and binds it to the
 * list, and onClick wires the save button.
 */
package com.bratatia.beautyshop.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.ProtocolType;
import com.bratatia.beautyshop.helper.AndroidKit;
import com.bratatia.beautyshop.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc : url
 */
public class DebugActivity extends BaseActivity {

    /**
     * Backing list for the list adapter; the adapter reads this same list object.
     */
    private List<String> mProtocols = new ArrayList<>();
    private Button mSaveBtn;
    private EditText mInput;
    private ListView mDebugList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        register_bus();

        setContentView(R.layout.activity_bsdebug);
        mSaveBtn = (Button) findViewById(R.id.save);
        mInput = (EditText) findViewById(R.id.ipEditText);
        mDebugList = (ListView) findViewById(R.id.debugContentList);

        init();
        onClick();
    }

    private void init() {
        // Two entries use BONUS_MAKE and differ only in the trailing word; BONUS_SENDLIST's empty
        // suffix leaves just its act and op.
        mProtocols.add(addProtocol(ProtocolType.BONUS_MAKE, " random"));
        mProtocols.add(addProtocol(ProtocolType.BONUS_MAKE, " avg"));
        mProtocols.add(addProtocol(ProtocolType.BONUS_SENDLIST, ""));
        // Entries are added before this call, so the list shows all three when it first draws.
        mDebugList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1, mProtocols));
    }

    private String addProtocol(ProtocolType protocol, String ex) {
        return new StringBuffer()
                .append(protocol.act())
                .append(" ")
                .append(protocol.op())
                .append(ex)
                .toString();
    }

    @Override
    protected boolean shouldFinishWhenHome() {
        return false;
    }

    private void onClick(){

        mSaveBtn.setOnClickListener(v -> {
            String ip = mInput.getText().toString();
            // Empty input is ignored, which keeps any saved URL rather than clearing it. Other
            // text is stored as typed, with no trimming or format check.
            if (!TextUtils.isEmpty(ip))
                AndroidKit.setPreference("key_debug_url", ip);
        });

    }

}
