/*
 * Data-binding adapters that format prices, load images through Glide and toggle view visibility
 * from layout attributes. Both image loaders prefix the API host to relative paths and fall back
 * to a bundled drawable for blank urls. Both price setters share formatPrice.
 */
package ui.binding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import com.calmera.card.R;

import androidx.databinding.BindingAdapter;

import app.media.AppUtils;

import com.bumptech.glide.request.RequestOptions;

import net.ApiUrls;

public class BindingAdapters {
    /**
     * Two fraction digits with grouping, so 1234.5 becomes "1,234.50"; INTEGER_FORMAT drops the
     * fraction, so 1234 becomes "1,234".
     */
    public final static DecimalFormat PRICE_FORMAT = new DecimalFormat("#,##0.00");
    public final static DecimalFormat INTEGER_FORMAT = new DecimalFormat("#,###");

    // Whole amounts are shown without decimals
    public static String formatPrice(BigDecimal price) {
        if (price != null) {
            // compareTo ignores scale, so 12.00 equals its truncated long 12 and prints as "12",
            // while 12.50 truncates to 12, differs, and prints as "12.50".
            if (new BigDecimal(price.longValue()).compareTo(price) == 0) {
                return INTEGER_FORMAT.format(price);
            }
            return PRICE_FORMAT.format(price);
        } else {
            // Null yields an empty string rather than throwing.
            return "";
        }
    }

    @BindingAdapter("avatar_url")
    public static void loadAvatar(ImageView imageView, String url) {
        // Blank urls load the default avatar directly, without a network request.
        if (AppUtils.isBlank(url)) {
            Glide.with(imageView.getContext())
                    .load(R.mipmap.default_avatar)
                    .into(imageView);
        } else {
            // Any url containing "http" is used as is; otherwise the host is prefixed with exactly
            // one slash, so "a.png" and "/a.png" both become HOST + "/a.png".
            if (!url.contains("http")) {
                if (url.startsWith("/")) {
                    url = ApiUrls.HOST + url;
                } else {
                    url = ApiUrls.HOST + "/" + url;
                }
            }
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .error(R.mipmap.default_avatar))
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_avatar))
                    .into(imageView);
        }
    }

    @BindingAdapter("image_url")
    public static void loadImage(ImageView imageView, String url) {
        if (AppUtils.isBlank(url)) {
            Glide.with(imageView.getContext())
                    .load(R.drawable.error)
                    .into(imageView);
        } else {
            if (!url.contains("http")) {
                if (url.startsWith("/")) {
                    url = ApiUrls.HOST + url;
                } else {
                    url = ApiUrls.HOST + "/" + url;
                }
            }
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .error(R.drawable.error))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder))
                    .into(imageView);
        }
    }

    @BindingAdapter("price_itext")
    public static void setPriceText(TextView textView, Number price) {
        if (price == null) {
            return;
        }
        // Going through toString keeps a Double 0.1 as 0.1, whereas new BigDecimal(double) would
        // carry its exact binary expansion.
        String text = formatPrice(new BigDecimal(price.toString()));
        textView.setText(text);
    }

    @BindingAdapter("price_itext_yuan")
    public static void setPriceTextYuan(TextView textView, Number price) {
        if (price == null) {
            return;
        }
        String text = formatPrice(new BigDecimal(price.toString()));
        // The suffix is added only to non-empty text, and an empty result leaves the view
        // untouched.
        if (!TextUtils.isEmpty(text)) {
            text += "元";
            textView.setText(text);
        }
    }

    @BindingAdapter("view_show")
    public static void setViewVisible(View view, Boolean show) {
        // A null Boolean counts as false, and GONE also removes the view from layout.
        if (show != null && show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
