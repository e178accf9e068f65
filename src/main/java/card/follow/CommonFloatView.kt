package card.follow

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.ocr.CardNumbers
import com.calmera.card.databinding.FollowUser4Binding
import com.calmera.card.R

/**
 * Fixed-position card with one title/value pair per entry in values; the three result slots are
 * filled from CardNumbers.results.
 */
open class CommonFloatView(
    private val values: Array<String>,
    private val getMaxNum:(Int) -> Int,
    private val columns: Int = 3,
) : FloatCardBase<FollowUser4Binding>(),CardCallback {

    private val titleViews = mutableListOf<TextView>()
    private val valueViews = mutableListOf<TextView>()
    private val resultViews = mutableListOf<TextView>()
    private val headerViews = mutableListOf<TextView>()
    private val labels = arrayOf("上", "对", "下")

    init {
        buildTable()
    }

    private fun buildTable() {
        // Header scan reuses the result slot count. A shorter titleContainer yields fewer headers,
        // because getChildAt returns null past the end.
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
        // Negatives clamp to 0, and 0 displays blank.
        val value = if (value < 0) 0 else value
        if (value == 0) {
            textView.text = ""
        } else {
            textView.text = value.toString()
        }
        // 4 and above gets the high colour.
        if (value >= 4) {
            textView.setTextColor(CardCallback.highColor)
        } else {
            textView.setTextColor(CardCallback.lowColor)
        }
    }

    override fun getLayoutId(): Int {
        return  R.layout.follow_user4
    }

    override fun updateLayout(landscape: Boolean) {
        super.updateLayout(landscape)
    }

    override fun onResult(cardNumbers: Any) {
        if (cardNumbers !is CardNumbers) return
        // Numbers beyond the number of values throw an index error.
        cardNumbers.numbers.forEachIndexed { index, number ->
            bindValue(valueViews[index], number)
        }
        val results = cardNumbers.results
        // Hidden slots are still written. More than three result slots overrun labels.
        resultViews.forEachIndexed { index, tv ->
            if(results.size > index){
                val result = results[index]
                val text = result.text
                val spannable = SpannableString(text)

                // Highlight CJK characters in red
                for (i in text.indices){
                    val code = text[i].code
                    if (code in 0x4E00..0x9FA5){
                        spannable.setSpan(ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                tv.text = spannable
                // E.g. "对 3" for a three-character result in slot 1.
                headerViews[index].text = labels[index] + " " + result.length
            }else{
                tv.text = ""
                headerViews[index].text = labels[index]
            }
        }
        if(cardNumbers.getFlag()){
            // Flip happens after binding, so the new values are already in place.
            flipCard()
        }
    }
    override fun reset() {
        // Headers are not cleared, and errors are only logged.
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
