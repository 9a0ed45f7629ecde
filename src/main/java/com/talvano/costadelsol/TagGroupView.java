/*
 * A vertical list that shows a bold title above one checkbox row per tag. Settings and the event
 * bus must be set before setTags runs. Settings gives each box its starting state. On every toggle
 * the new state is written back to settings and posted on the bus as a tag-checked event.
 */
package com.talvano.costadelsol;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvano.costadelsol.event.TagCheckedEvent;
import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.utils.UnitUtils;
import com.squareup.otto.Bus;

import java.util.List;

public class TagGroupView extends LinearLayout {
  private Settings settings;
  private TextView titleView;
  private Bus eventBus;

  public TagGroupView(Context context) {
    super(context);

    setOrientation(VERTICAL);
    // The group can take focus itself only when none of its children take it, so focus goes to a
    // checkbox when one is reachable.
    setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    setFocusable(true);
    setFocusableInTouchMode(true);

    titleView = new TextView(context);
    // 16 dp is converted to pixels for this screen's density and used as padding on all four
    // sides.
    int padding = (int) UnitUtils.dpToPx(context, 16);
    titleView.setPadding(padding, padding, padding, padding);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

    // Index 0 keeps the title first, and the tag rows added later go after it.
    addView(titleView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public void setSettings(Settings settings) {
    this.settings = settings;
  }

  public void setEventBus(Bus eventBus) {
    this.eventBus = eventBus;
  }

  public void setTitle(@StringRes int titleResId) {
    titleView.setText(titleResId);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  /**
   * Appends one inflated row per tag after any rows already present and does not remove earlier
   * ones. An empty list adds nothing. Settings must already be set, since it is read for every
   * tag.
   */
  public void setTags(List<Category> tags) {
    for (final Category tag : tags) {
      View tagItem = LayoutInflater.from(getContext()).inflate(R.layout.industry_filter_item, this, false);
      final CheckBox checkBox = (CheckBox) tagItem.findViewById(R.id.industry_filter_item_checkbox);
      checkBox.setText(tag.name);
      checkBox.setChecked(settings.isTagChecked(tag.id));
      // The listener is attached after setChecked, so setting the starting state neither saves it
      // again nor posts an event.
      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          settings.setTagChecked(tag, checkBox.isChecked());
          eventBus.post(new TagCheckedEvent(tag, checkBox.isChecked()));
        }
      });
      checkBox.setFocusable(true);
      checkBox.setFocusableInTouchMode(true);
      checkBox.setClickable(true);
      addView(tagItem, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }
}
