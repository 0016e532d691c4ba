/*
 * A chat input bar that gathers text, voice, emoji, photos, goods and red-packet input and passes
 * each to one OnInputListener. It inflates its own layout and wires each control in init, then
 * registers with EventBus to receive camera-permission results. An emoji panel and a "more" panel
 * sit in the space the soft keyboard leaves, so a global-layout listener measures the keyboard
 * height and stores it through a Preference delegate. Toggling a panel switches the window's
 * soft-input mode between adjust-resize and adjust-nothing, so the layout does not jump while the
 * keyboard and panel swap. Activity results for goods, red packets and photo picking come back
 * through onActivityResult.
 */
package com.bratatia.beautyshop.im.widget.chatinput

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout

import com.google.gson.Gson
import com.bratatia.base.exts.ToastEx
import com.bratatia.base.exts.hideSoftInputView
import com.bratatia.base.exts.showSoftInputView
import com.bratatia.base.help.Preference
import com.bratatia.base.util.BitmapNativeUtil
import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.helper.Macro
import com.bratatia.beautyshop.im.emoji.DisplayRules
import com.bratatia.beautyshop.im.emoji.EmojiBean
import com.bratatia.beautyshop.im.emoji.OnOperationListener
import com.bratatia.beautyshop.model.PermissionModel
import com.bratatia.beautyshop.page.article.upload.ui.SearchGoodsListActivity
import com.bratatia.beautyshop.page.bonus.BonusSendActivity
import com.bratatia.beautyshop.page.other.PermissionManagerActivity
import com.bratatia.beautyshop.page.other.WebActivity
import com.bratatia.beautyshop.page.util.PhotoTakeManager
import com.bratatia.beautyshop.retype.RetTypes
import com.yalantis.ucrop.UCropCenterUtil

import android.widget.EditText
import com.bratatia.beautyshop.im.emoji.EmojiLayout
import com.bratatia.beautyshop.im.widget.CheckableImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each input kind ends at inputListener; when it is null, the send button does nothing and the
 * other results are dropped.
 */
class ChatInput : LinearLayout {
    /**
     * These getters call findViewById on every access rather than caching, and the !! throws if
     * the inflated layout lacks the id.
     */
    private val etInput: EditText get() = findViewById<EditText>(R.id.etInput)!!
    private val btnSend: View get() = findViewById<View>(R.id.btnSend)!!
    private val ivMore: CheckableImageView get() = findViewById<CheckableImageView>(R.id.ivMore)!!
    private val ivEmo: CheckableImageView get() = findViewById<CheckableImageView>(R.id.ivEmo)!!
    private val emoji_ll: EmojiLayout get() = findViewById<EmojiLayout>(R.id.emoji_ll)!!
    private val more_ll: View get() = findViewById<View>(R.id.more_ll)!!
    private val rlTakePhoto: View get() = findViewById<View>(R.id.rlTakePhoto)!!
    private val rlAlbum: View get() = findViewById<View>(R.id.rlAlbum)!!
    private val rlGoods: View get() = findViewById<View>(R.id.rlGoods)!!
    private val rlStep: View get() = findViewById<View>(R.id.rlStep)!!
    private val rlRedPacket: View get() = findViewById<View>(R.id.rlRedPacket)!!

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The shorter constructors delegate here, so init runs exactly once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Inflation must come first because every view property looks its view up in the inflated
     * layout. initVoice must also run before any panel toggle, since resetAudio dereferences
     * voiceRecorder with !!.
     */
    fun init() {
        inflate(context, R.layout.chat_input, this)
        initVoice()
        initEmoji()
        initMore()
        initInput()
        initPhotoTaker()
        EventBusUtil.register(this)
    }

    private fun initVoice() {
        val listener = object : VoiceRecorder.OnRecordListener {
            override fun onVoiceBtnClicked(voiceChecked: Boolean) {
                onVoiceBtnClick(voiceChecked)
            }

            override fun onRecorded(path: String, duration: Int) {
                inputListener?.onAudioInput(path, duration)
            }

            override fun onBackPressed() {

            }
        }
        // The recorder gets this view as its host and reports voice-button toggles and finished
        // recordings through the listener above.
        voiceRecorder = VoiceRecorder(context, this, listener)
    }

    var inputListener: OnInputListener? = null

    /**
     * Backed by the Preference delegate under the key "softInputHeight" with default 0. The value
     * is reused as the height of both panels.
     */
    private var softInputHeight: Int by Preference("softInputHeight", 0)

    /**
     * Panels are closed before the keyboard is shown or hidden. The mode is then set to
     * adjust-resize so the window shrinks normally for the keyboard.
     */
    private fun onVoiceBtnClick(voiceChecked: Boolean) {
        etInput.visibility = if (voiceChecked) View.VISIBLE else View.GONE
        closeAllPanel()
        if (voiceChecked) {
            etInput.requestFocus()
            activity.showSoftInputView(etInput)
        } else {
            activity.hideSoftInputView()
        }
        updateSoftInputMethod(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    private fun initInput() {
        // The text is sent exactly as typed, untrimmed, and the field is then cleared. That
        // clearing triggers the watcher below, which hides the send button again.
        btnSend.setOnClickListener {
            if (null != inputListener) {
                var content = etInput.text.toString()
                inputListener?.onTextInput(content)
                etInput.setText(null)
            }
        }
        etInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // show the send button only when the text is not blank after trimming
                var text = etInput.text.toString()
                // This is a manual trim. For "  a ", st moves past the two leading spaces to 2,
                // the 'a' sets startFlag, end drops from 3 to 2, and the second hit on 'a' breaks,
                // so the kept text is "a". For empty or all-blank text the loop leaves st past
                // end, so the subsequence is empty.
                var len = text.length
                var st = 0;
                var end = len - 1
                var startFlag = false;
                while (st <= end) {

                    var index = if (startFlag) end else st
                    if (text[index] <= ' ') {
                        if (!startFlag) {
                            st++
                        } else
                            end--
                    } else {
                        if (!startFlag) {
                            startFlag = true
                        } else
                            break
                    }
                }
                // Only non-blank text swaps the more button for the send button. Blank text
                // restores the more button.
                val over = text.subSequence(st, end + 1).toString().length > 0
                if (over) {
                    btnSend.visibility = View.VISIBLE
                    ivMore.visibility = View.GONE
                } else {
                    btnSend.visibility = View.GONE
                    ivMore.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Tapping the field closes any open panel first, so the keyboard never shows on top of a
        // panel.
        etInput.setOnClickListener {
            closeAllPanel()
            activity.showSoftInputView(etInput)
        }
    }

    private fun initPhotoTaker() {
        rlTakePhoto.setOnClickListener {
            // photoManager is a lateinit assigned just below. It is already set by the time a
            // click can happen, because init finishes first.
            photoManager.takePhoto()
        }
        photoManager = PhotoTakeManager(activity, object : PhotoTakeManager.OnPhotoTakeListener {
            override fun onResult(path: String) {
                // A single captured photo goes through the same path as album picks.
                onPhotosInput(arrayListOf(path))
            }

            override fun onCanceled() {
            }
        })
    }

    private lateinit var photoManager: PhotoTakeManager

    /**
     * The cast throws if the view is inflated with a context that is not an Activity.
     */
    private val activity: Activity
        get() = context as Activity

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This pairs with init: the recorder is torn down and the EventBus registration made in
        // init is removed.
        voiceRecorder!!.onDestroy()
        EventBusUtil.unregister(this)
    }
    private fun initEmoji() {
        fun onHeightGot() {
            // Reassigning layoutParams is what makes each panel apply the new height.
            emoji_ll.layoutParams.height = softInputHeight
            emoji_ll.layoutParams = emoji_ll.layoutParams
            more_ll.layoutParams.height = softInputHeight
            more_ll.layoutParams = more_ll.layoutParams

        }
        // the soft keyboard height is taken from how much the visible window frame shrinks
        fun initListener() {
                                // The first layout records the full visible height in temp. A
                                // later drop of more than 200 px counts as the keyboard. For
                                // example, temp 1920 and h 1100 store 820 and resize both panels.
                                // temp is never updated after that, so every later measurement is
                                // taken against the first frame.
                                etInput.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                    var temp = 0
                                    override fun onGlobalLayout() {
                                        val r = Rect()
                                        (context as Activity).window.decorView.getWindowVisibleDisplayFrame(r)
                                        val h = r.height()
                                        if (temp == 0) {
                                            temp = h
                                        } else if (temp - h > 200) {
                                            val current = temp - h
                                            if (current != softInputHeight) {
                                                softInputHeight = current
                                                onHeightGot()
                                            }
                                        }
                                    }
                                })
        }
                // A stored height above 200 is applied right away, so the panels are sized before
                // the keyboard has been measured in this session.
                if (softInputHeight > 200) {
                    onHeightGot()
                }
                initListener()
                ivEmo.setOnClickListener {
                    toggleEmoji(true)
                }
                emoji_ll.setListener(object : OnOperationListener {
                    override fun selectedEmoji(content: EmojiBean) {
                        etInput.append(content.value)
                    }

                    override fun selectedBackSpace(back: EmojiBean?) {
                        DisplayRules.backspace(etInput)
                    }
                })
            }

            private fun initMore() {
                // The album entry opens nothing directly: it first asks for camera permission, and
                // the picker opens from handlePermission.
                ivMore.setOnClickListener { toggleMore(true) }
                rlAlbum.setOnClickListener { checkPhotoPermission() }
                rlGoods.setOnClickListener { SearchGoodsListActivity.open(context as Activity, false) }
                // The URL includes roomId, so roomId has to be set before this is tapped.
                rlStep.setOnClickListener { WebActivity.Open(activity, "捐献步数", Macro.URL_STEP_INFO(roomId), 1001) }
                rlRedPacket.setOnClickListener { BonusSendActivity.OpenFromChatPage(activity) }
            }

            /**
             * A checked button means the panel is open. Closing it shows the keyboard (when
             * allowed) and hides the panel after a delay: 500 ms once a keyboard height is known,
             * else 50 ms. Opening it sets adjust-nothing before hiding the keyboard, so the panel
             * takes the keyboard's space without a resize. The checked state flips only at the
             * end.
             */
            private fun toggleEmoji(enableSoftInput: Boolean) {
                resetAudio()
                ivMore.isChecked = false
                more_ll.visibility = View.GONE
                var delayed = 50L
                if (ivEmo.isChecked) {
                    if (softInputHeight != 0) {
                        delayed = 500L
                    }
                    if (enableSoftInput) {
                        activity.showSoftInputView(etInput)
                    }
                    postDelayed(object : Runnable {
                        override fun run() {
                            emoji_ll.visibility = View.GONE
                            updateSoftInputMethod(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

                        }
                    }, delayed)
                } else {
                    updateSoftInputMethod(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    activity.hideSoftInputView()
                    emoji_ll.visibility = View.VISIBLE
                }
                ivEmo.isChecked = !ivEmo.isChecked
            }

            /**
             * This mirrors toggleEmoji with a fixed 100 ms delay. It closes the emoji panel first,
             * so at most one panel is open at a time.
             */
            private fun toggleMore(enableSoftInput: Boolean) {

                resetAudio()

                ivEmo.isChecked = false
                emoji_ll.visibility = View.GONE
                if (ivMore.isChecked) {
                    if (enableSoftInput) {
                        activity.showSoftInputView(etInput)
                    }
                    postDelayed(object : Runnable {
                        override fun run() {
                            more_ll.visibility = View.GONE
                            updateSoftInputMethod(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                        }
                    }, 100L)
                } else {
                    updateSoftInputMethod(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    activity.hideSoftInputView()
                    more_ll.visibility = View.VISIBLE
                }
                ivMore.isChecked = !ivMore.isChecked
            }

            /**
             * This leaves voice mode, which brings back a focused text field before any panel is
             * shown.
             */
            private fun resetAudio() {
                voiceRecorder!!.resetAudio()
                etInput.visibility = View.VISIBLE
                etInput.requestFocus()
            }

            private fun checkPhotoPermission() {
                // This instance's hashCode tags the request, so handlePermission only reacts to
                // results it asked for.
                PermissionManagerActivity.Open(Manifest.permission.CAMERA, this.hashCode())
            }

            fun setEnableStep(enable: Boolean) {
                rlStep.visibility = if (enable) View.VISIBLE else View.GONE
            }

            /**
             * Delivered on the main thread because init registered with EventBus. A grant opens
             * the picker with a limit of 9 photos.
             */
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun handlePermission(result: PermissionModel) {
                if (result.needHandle(this.hashCode(), Manifest.permission.CAMERA)) {
                    if (result.granted()) {
                        onPhotoClick()
                    } else {
                        ToastEx.show("请授权应用图片权限!")
                    }
                }
            }

            /**
             * Passing false keeps toggle from reopening the keyboard, and the keyboard is hidden
             * either way. Only the open panel is toggled, since only one can be checked.
             */
            fun closeAllPanel() {
                if (ivEmo.isChecked) {
                    toggleEmoji(false)
                } else if (ivMore.isChecked) {
                    toggleMore(false)
                }
                activity.hideSoftInputView()
            }

            private fun onPhotoClick() {
                UCropCenterUtil.photoPicker(context as AppCompatActivity, 9)
            }

            /**
             * photoManager receives every result, whatever the request or result code, after any
             * matching branch here has run.
             */
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                if (resultCode == Activity.RESULT_OK) {
                    when (requestCode) {
                        //发红包
                        100 -> {
                            data?.apply {
                                getStringExtra("tag_chat_result")?.let {
                                    // A malformed JSON extra makes Gson throw here.
                                    val make = Gson().fromJson(it, RetTypes.RBonus.Make::class.java)
                                    inputListener?.onBonusInput(make)
                                }
                            }
                        }
                        //商品
                        SearchGoodsListActivity.REQUEST_CODE -> {
                            data?.apply {
                                getStringArrayListExtra("data")?.let {
                                    // Only the first entry is used, as "id,image,name,price". For
                                    // "12,a.jpg,Cream,9.9" this gives id 12, image a.jpg, name
                                    // Cream and price 9.9. Fewer than four parts, or a non-numeric
                                    // id or price, throws.
                                    var item = it[0]
                                    val splits = item.split(",")
                                    val id = splits[0].toInt()
                                    val price = splits[3].toDouble()

                                    val info = GoodsInfo(id = id, name = splits[2], image = splits[1], price = price)
                                    inputListener?.onGoodsInput(info)
                                }
                            }
                        }
                        //图片
                        11 -> {
                            data?.apply {
                                getStringArrayListExtra("selected_photos")?.let {
                                    onPhotosInput(it)
                                }
                            }
                        }
                    }
                }
                photoManager.onActivityResult(requestCode, resultCode, data)
            }

            private fun onPhotosInput(photos: List<String>) {
                val photoList = photos.map { item ->
                    val size = BitmapNativeUtil.parseOutLine(item)
                    PicInfo(path = item, width = size[0], height = size[1])
                }
                // The listener gets the photos in reverse of the order they were picked or
                // returned.
                inputListener?.onPicInput(photoList.reversed())
            }

            /**
             * It returns true when a panel was closed, so the caller can consume the back press.
             * Otherwise it returns false.
             */
            fun onBackPressed(): Boolean {
                if (ivEmo.isChecked || ivMore.isChecked) {
                    closeAllPanel()
                    return true
                }
                return false
            }

            /**
             * Nothing happens while the activity is finishing. The attributes are only reassigned
             * when the mode actually changes, which avoids redundant window updates.
             */
            private fun updateSoftInputMethod(mode: Int) {
                val act = context as Activity
                if (!act.isFinishing) {
                    val window = act.window
                    window.attributes.apply {
                        if (softInputMode != mode) {
                            softInputMode = mode
                            window.attributes = this
                        }
                    }
                }
            }

            /**
             * Only the photo manager is released here. The recorder and EventBus registration are
             * released in onDetachedFromWindow.
             */
            fun onDestroy() {
                photoManager.onDestroy()
            }


            /**
             * Used only to build the step page URL.
             */
            var roomId = 0


            /**
             * width and height come from BitmapNativeUtil.parseOutLine in onPhotosInput.
             */
            class PicInfo(val path: String, val width: Int, val height: Int)
            class GoodsInfo(val id: Int, val name: String, val image: String, val price: Double)

            /**
             * Every method is called through a safe call on inputListener, so each callback fires
             * only while a listener is set.
             */
            interface OnInputListener {
                fun onTextInput(text: String)

                fun onPicInput(pics: List<PicInfo>)

                fun onAudioInput(path: String, duration: Int)

                fun onGoodsInput(goods: GoodsInfo)

                fun onBonusInput(bonus: RetTypes.RBonus.Make)
            }

            /**
             * This is assigned in initVoice during init, and later uses dereference it with !!.
             */
            private var voiceRecorder: VoiceRecorder? = null

        }
