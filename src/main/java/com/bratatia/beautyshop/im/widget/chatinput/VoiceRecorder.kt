/*
 * Connects a chat input's voice toggle and hold-to-talk button to the shared AudioRecordManager,
 * and shows a popup that tracks the recording state. The constructor registers on the event bus,
 * finds both views, sets up the recorder's duration limit, save folder and listener, and then
 * attaches the touch handler, so chatInput must be non-null when the object is built. Tapping the
 * toggle starts a microphone permission request. The result comes back through handlePermission,
 * and only a granted result switches the button's visibility. Touches on the button drive the
 * recorder, which calls the popup methods and finally onRecorded. Call onDestroy to undo the bus
 * registration.
 */
package com.bratatia.beautyshop.im.widget.chatinput

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.bratatia.base.exts.ToastEx
import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.app.AppApplication
import com.bratatia.beautyshop.helper.FilePathUtil
import com.bratatia.beautyshop.im.record.AudioRecordManager
import com.bratatia.beautyshop.im.record.IAudioRecordListener
import com.bratatia.beautyshop.im.widget.CheckableImageView
import com.bratatia.beautyshop.model.PermissionModel
import com.bratatia.beautyshop.page.other.PermissionManagerActivity

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * chatInput is nullable only so that onDestroy can clear it. initView and initTipView dereference
 * it without a null check.
 */
class VoiceRecorder(val context: Context,
                    var chatInput: ChatInput?,
                    val listener: VoiceRecorder.OnRecordListener) {
    private var ivAudio: CheckableImageView? = null
    private var btnAudio: Button? = null

    /**
     * Registration comes first so that permission results can reach handlePermission. initView
     * must run before setRecordListener, which dereferences btnAudio.
     */
    init {
        EventBusUtil.register(this)
        initView()
        initAudioRecord()
        setRecordListener()
    }

    private fun initView() {
        ivAudio = chatInput!!.findViewById(R.id.ivAudio)
        btnAudio = chatInput!!.findViewById(R.id.btnAudio)

        ivAudio!!.setOnClickListener {
            checkRecordPermission()
        }
        btnAudio!!.setOnClickListener { listener.onBackPressed() }
        // Starting unchecked means the first granted toggle shows the talk button.
        ivAudio!!.isChecked = false
    }

    private fun initAudioRecord() {
        audioInstance().setMaxVoiceDuration(600)

        // mkdirs runs inside the block passed to AppApplication.work, and only when the folder is
        // missing. The save path is handed to the recorder on the next line either way.
        val file = File(FilePathUtil.getCacheRecordPath())
        AppApplication.getInstance().work {
            if (!file.exists()) {
                file.mkdirs()
            }
        }

        audioInstance().setAudioSavePath(file.absolutePath)
        // The popup view references belong to this listener object. Each update method except
        // onAudioDBChanged checks mRecordWindow, so calls made after destroyTipView change nothing
        // in the popup.
        audioInstance().setAudioRecordListener(object : IAudioRecordListener {

            private var mStateIV: ImageView? = null
            private var mStateTV: TextView? = null
            private var mTimerTV: TextView? = null
            private var mRecordWindow: PopupWindow? = null

            override fun onStartRecord() {}

            // Inflates the popup, fills the three view fields and shows it centred over chatInput.
            // The focus and touch flags are set after showAtLocation.
            override fun initTipView() {
                val view = View.inflate(context, R.layout.popup_audio_wi_vo, null)
                mStateIV = view.findViewById<View>(R.id.rc_audio_state_image) as ImageView
                mStateTV = view.findViewById<View>(R.id.rc_audio_state_text) as TextView
                mTimerTV = view.findViewById<View>(R.id.rc_audio_timer) as TextView
                mRecordWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                mRecordWindow!!.showAtLocation(chatInput as View, Gravity.CENTER, 0, 0)
                mRecordWindow!!.isFocusable = true
                mRecordWindow!!.isOutsideTouchable = false
                mRecordWindow!!.isTouchable = false
            }

            // Swaps the volume icon for the countdown value. The counter is written as plain
            // decimal text.
            override fun setTimeoutTipView(counter: Int) {
                if (mRecordWindow != null) {
                    mStateIV!!.visibility = View.GONE
                    mStateTV!!.visibility = View.VISIBLE
                    mStateTV!!.setText(R.string.voice_rec)
                    mTimerTV!!.text = String.format("%s", counter)
                    mTimerTV!!.visibility = View.VISIBLE
                    mStateTV!!.setBackgroundResource(R.color.transparent)
                }
            }

            override fun setRecordingTipView() {
                if (mRecordWindow != null) {
                    mStateIV!!.visibility = View.VISIBLE
                    mStateIV!!.setImageResource(R.drawable.ic_volume_1)
                    mStateTV!!.visibility = View.VISIBLE
                    mStateTV!!.setText(R.string.voice_rec)
                    mStateTV!!.setBackgroundResource(R.color.transparent)
                    btnAudio!!.text = "松开，结束"
                    mTimerTV!!.visibility = View.GONE
                }
            }

            override fun setAudioShortTipView() {
                if (mRecordWindow != null) {
                    mStateIV!!.setImageResource(R.drawable.ic_volume_wraning)
                    mStateTV!!.setText(R.string.voice_short)
                }
            }

            override fun setCancelTipView() {
                if (mRecordWindow != null) {
                    mTimerTV!!.visibility = View.GONE
                    mStateIV!!.visibility = View.VISIBLE
                    mStateIV!!.setImageResource(R.drawable.ic_volume_cancel)
                    mStateTV!!.visibility = View.VISIBLE
                    mStateTV!!.setText(R.string.voice_cancel)
                    btnAudio!!.text = "松开手指，取消发送"
                    mStateTV!!.setBackgroundResource(R.drawable.corner_voice_style)
                }
            }

            // Restores the button label even when no popup exists. It then clears the references
            // so later tip calls meet the null guard.
            override fun destroyTipView() {
                btnAudio!!.text = "按住 说话"
                if (mRecordWindow != null) {
                    mRecordWindow!!.dismiss()
                    mRecordWindow = null
                    mStateIV = null
                    mStateTV = null
                    mTimerTV = null
                }
            }

            // Passes on the Uri's path, and path!! throws if the Uri has none.
            override fun onFinish(audioPath: Uri, duration: Int) {
                listener.onRecorded(audioPath.path!!, duration)
            }

            // Picks one of eight icons from db divided by 5 (integer division). For example, db
            // 0–4 gives icon 1, db 17 gives 17/5 = 3 and icon 4, and db 35 or more gives icon 8.
            override fun onAudioDBChanged(db: Int) {
                when (db / 5) {
                    0 -> mStateIV!!.setImageResource(R.drawable.ic_volume_1)
                    1 -> mStateIV!!.setImageResource(R.drawable.ic_volume_2)
                    2 -> mStateIV!!.setImageResource(R.drawable.ic_volume_3)
                    3 -> mStateIV!!.setImageResource(R.drawable.ic_volume_4)
                    4 -> mStateIV!!.setImageResource(R.drawable.ic_volume_5)
                    5 -> mStateIV!!.setImageResource(R.drawable.ic_volume_6)
                    6 -> mStateIV!!.setImageResource(R.drawable.ic_volume_7)
                    else -> mStateIV!!.setImageResource(R.drawable.ic_volume_8)
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setRecordListener() {
        // The handler returns false, so the Button's own touch handling still runs and the click
        // listener set in initView can fire when the finger lifts.
        btnAudio!!.setOnTouchListener(
                View.OnTouchListener { view, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> audioInstance().startRecord()

                        MotionEvent.ACTION_UP -> {
                            audioInstance().startRecord()
                            audioInstance().destroyRecord()
                        }

                        // On every move, the recorder is switched between the pending-cancel state
                        // and the continue state according to where the finger is.
                        MotionEvent.ACTION_MOVE -> {
                            if (isCancelled(view, event)) {
                                audioInstance().willCancelRecord()
                            } else {
                                audioInstance().continueRecord()
                            }
                        }
                    }
                    return@OnTouchListener false
                })
    }

    private fun checkRecordPermission() {
        // hashCode() is the request tag that handlePermission checks, so results meant for other
        // requesters are ignored.
        PermissionManagerActivity.Open(Manifest.permission.RECORD_AUDIO, hashCode())
    }

    /**
     * Runs on the main thread because it changes views. It receives events only between
     * construction and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePermission(result: PermissionModel) {
        if (result.needHandle(hashCode(), Manifest.permission.RECORD_AUDIO)) {
            if (result.granted())
                onVoiceBtnClick()
            else
                ToastEx.show("请授权应用录音权限!")
        }
    }

    private fun audioInstance(): AudioRecordManager {
        return AudioRecordManager.getInstance(context)
    }

    /**
     * The finger counts as cancelling when it is left or right of the button, or more than 40
     * pixels above its top edge. Dragging below the button never cancels. For example, with the
     * top at y=1000, rawY 950 cancels (950 < 960) but rawY 970 does not.
     */
    private fun isCancelled(view: View, event: MotionEvent): Boolean {
        val locations = IntArray(2)
        view.getLocationOnScreen(locations)
        return event.rawX < locations[0] || event.rawX > locations[0] + view.width || event.rawY < locations[1] - 40
    }

    /**
     * The listener gets the state from before the toggle. An unchecked icon shows the button,
     * becomes checked, and reports false.
     */
    private fun onVoiceBtnClick() {
        val isChecked = ivAudio!!.isChecked
        btnAudio!!.visibility = if ((isChecked)) View.GONE else View.VISIBLE
        ivAudio!!.isChecked = !isChecked
        listener.onVoiceBtnClicked(isChecked)
    }

    /**
     * After this call, initView and initTipView would fail on the null chatInput.
     */
    fun onDestroy() {
        chatInput = null
        EventBusUtil.unregister(this)
    }

    /**
     * Hides the button and unchecks the icon, so the next granted toggle shows the button again.
     */
    fun resetAudio() {
        btnAudio!!.visibility = View.GONE
        ivAudio!!.isChecked = false
    }

    // 录音事件回调
    interface OnRecordListener {

        /**
         * path comes from the recorder's Uri. duration is passed through exactly as the recorder
         * reports it.
         */
        fun onRecorded(path: String, duration: Int)

        /**
         * Called from the talk button's click listener, which also fires when the finger lifts
         * after a hold.
         */
        fun onBackPressed()

        /**
         * voiceChecked is the icon's state before the toggle, so it is false when the talk button
         * has just become visible.
         */
        fun onVoiceBtnClicked(voiceChecked: Boolean)
    }
}
