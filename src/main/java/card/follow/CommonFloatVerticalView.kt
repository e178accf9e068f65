package card.follow

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.ocr.CardNumbers
import com.blankj.utilcode.util.SizeUtils
import com.calmera.card.databinding.FollowUser4VerticalBinding
import com.calmera.card.R

/**
 * Draggable floating card with one title/value pair per entry in values; the three result slots
 * are filled from CardNumbers.results.
 */
open class CommonFloatVerticalView(
    private val values: Array<String>,
    private val getMaxNum:(Int) -> Int,
    private val columns: Int = 3
) : FloatingTouchView<FollowUser4VerticalBinding>(),CardCallback {

    override fun isDraggable(): Boolean {
        return true
    }

    private val titleViews = mutableListOf<TextView>()
    private val valueViews = mutableListOf<TextView>()
    private val resultViews = mutableListOf<TextView>()
    private val headerViews = mutableListOf<TextView>()

    private val labels = arrayOf("上", "对", "下")

    init {
        buildTable()
    }

    private fun buildTable() {
        // The result slot count also bounds the header scan. getChildAt returns null past the end,
        // so a shorter titleContainer yields fewer headers.
        val itemCount = binding.resultContainer.childCount
        for (i in 0 until itemCount) {
            val child = binding.resultContainer.getChildAt(i)
            if(child is TextView){
                resultViews.add(child)
            }
        }
        for (i in 0 until itemCount) {
            val child = binding.titleContainer.getChildAt(i)
            if(child is TextView){
                headerViews.add(child)
            }
        }
        // Hide the slots that are not used for this column count
        when (columns) {
            2 -> {
                headerViews[0].visibility = View.GONE
                headerViews[2].visibility = View.GONE
                resultViews[0].visibility = View.GONE
                resultViews[2].visibility = View.GONE
            }
            3 -> {
                headerViews[1].visibility = View.GONE
                resultViews[1].visibility = View.GONE
            }
        }
        val inflater = LayoutInflater.from(context)

        // Integer halving happens before the multiply: at 2x density, 44dp is 88px, halved to 44,
        // so 6 values give 264px.
        val height = values.size * (SizeUtils.dp2px(44f) / 2)
        binding.tableLayout.layoutParams.height = height

        // Uses the same formula as the height, so the table is always square.
        val width = values.size * (SizeUtils.dp2px(44f) / 2)
        binding.tableLayout.layoutParams.width= width

        values.forEachIndexed { index, title ->

            val titleTv = inflater.inflate(R.layout.follow_table_item_title, binding.tableRow1, false) as TextView
            titleTv.text = title
            binding.tableRow1.addView(titleTv)

            val valueItem = inflater.inflate(R.layout.item_card, binding.tableRow2, false)
            val tvValue = valueItem.findViewById<TextView>(R.id.tv_value)
            bindValue(tvValue, getMaxNum(index))
            valueViews.add(tvValue)
            titleViews.add(titleTv)
            binding.tableRow2.addView(valueItem)
        }
    }

    fun bindValue(textView: TextView, value: Int,) {
        // Negative counts are clamped to 0, and 0 shows as blank text rather than "0".
        val value = if (value < 0) 0 else value
        if (value == 0) {
            textView.text = ""
        } else {
            textView.text = value.toString()
        }
        // Values of 4 and above get the high colour.
        if (value >= 4) {
            textView.setTextColor(CardCallback.highColor)
        } else {
            textView.setTextColor(CardCallback.lowColor)
        }
    }

    override fun getLayoutId(): Int {
        return  R.layout.follow_user4_vertical
    }

    override fun updateLayout() {
        super.updateLayout()
        // The window is pinned to 44dp wide whatever the table size, and its height follows the
        // content.
        layoutParams.width = SizeUtils.dp2px(44f)
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowManager.updateViewLayout(floatView, layoutParams)
    }

    override fun updateLayout(landscape: Boolean) {
        super.updateLayout(landscape)
    }

    override fun onResult(cardNumbers: Any) {
        if (cardNumbers !is CardNumbers) return
        // Numbers map by position onto the value cells, so more numbers than values throws.
        cardNumbers.numbers.forEachIndexed { index, number ->
            bindValue(valueViews[index], number)
        }
        val results = cardNumbers.results
        // Hidden slots are filled too. labels has three entries, so more than three result slots
        // throws.
        resultViews.forEachIndexed { index, tv ->
            if(results.size > index){
                val result = results[index]
                val text = result.text
                val spannable = SpannableString(text)

                // Highlight CJK characters in red
                for (i in text.indices){
                    // Each UTF-16 unit is checked on its own, so only single-unit ideographs are
                    // coloured.
                    val code = text[i].code
                    if (code in 0x4E00..0x9FA5){
                        spannable.setSpan(ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                tv.text = spannable
                // Header reads label plus result length, e.g. "上 5".
                headerViews[index].text = labels[index] + " " + result.length
            }else{
                tv.text = ""
                headerViews[index].text = labels[index]
            }
        }
        // Flips only after all cells are bound.
        if(cardNumbers.getFlag()){
            flip()
        }
    }
    override fun reset() {
        // Headers keep their last label and length. Failures are logged, not rethrown.
        try {
            valueViews.forEachIndexed { index, textView ->
                bindValue(textView, 0)
            }
            resultViews.forEach { textView ->
                textView.text = ""
            }
        }catch (e:Exception){
            Log.e("AbsFloatBase", "onRestart: error", e)
        }
    }

    override fun onAttach() {
        attach()
    }
}
