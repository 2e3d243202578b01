/*
 * Fills a single container with one view per item from the message attachment's item list, in list
 * order. Depending on the item's flags, each entry becomes an image view, a button-style text view
 * or a plain text view. Every entry after the first gets a top margin. f() must run before s(),
 * because s() uses the container that f() looks up.
 */
package com.qiyukf.unicorn.ui.b.a;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.a_2;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;

import java.util.ArrayList;

public class BotMixMessageHolder extends e {

    private LinearLayout mixContainer;

    protected final int e() {
        return R.layout.ysf_message_item_mix;
    }

    protected final void f() {
        // Sets mixContainer, which s() uses; calling s() before this would dereference null.
        mixContainer = (LinearLayout) c(R.id.ysf_message_mix_container);
    }

    protected final void s() {
        // Clearing first makes each call rebuild the list from scratch; without it, repeated calls
        // would append duplicate views.
        mixContainer.removeAllViews();

        com.qiyukf.unicorn.e.a.a.a.i attachment = (com.qiyukf.unicorn.e.a.a.a.i) e_3.getAttachment();
        for (int i = 0; i < attachment.c().size(); i++) {
            final com.qiyukf.unicorn.e.a.a.a.i.a item = (com.qiyukf.unicorn.e.a.a.a.i.a) attachment.c().get(i);
            View view;
            // Branch order matters: an item for which a() is true is shown as an image even if c()
            // or b() is also true.
            if (item.a()) {
                view = LayoutInflater.from(a_4).inflate(R.layout.ysf_message_item_bot_image, mixContainer, false);
                a_2.a(item.e(), (ImageView) view);
                view.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        // The preview gets a one-element list holding item.e(), opened at index 0,
                        // so only this image is shown.
                        final ArrayList<String> arrayList = new ArrayList<>(1);
                        arrayList.add(item.e());
                        UrlImagePreviewActivity.start(BotMixMessageHolder.this.a_4, arrayList, 0);
                    }
                });
            } else if (item.c() || item.b()) {
                // Reached when c() or b() is true. The click handler below tests c() again to
                // choose between the three-argument and one-argument a calls.
                view = LayoutInflater.from(a_4).inflate(R.layout.ysf_message_item_bot_button, mixContainer, false);
                ((TextView) view).setText(item.d());
                view.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (item.c()) {
                            BotMixMessageHolder.this.a(item.f(), item.g(), item.d());
                        } else {
                            BotMixMessageHolder.this.a(item.f());
                        }
                    }
                });
            } else {
                view = LayoutInflater.from(a_4).inflate(R.layout.ysf_message_item_bot_text, mixContainer, false);
                ((TextView) view).setText(item.d());
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The first view gets no added top margin; each later view gets the value of
            // d.a(10.0F) as its top margin, which separates consecutive entries.
            if (i > 0) {
                params.setMargins(0, com.qiyukf.basesdk.c.d.d.a(10.0F), 0, 0);
            }

            mixContainer.addView(view);
        }
    }
}
