/*
 * Fills the festival filter dialog's listView, closeButton and emptyText fields from the inflated
 * layout and sets them back to null on unbind. The fields are usable only between bind and unbind.
 */
package com.talvano.costadelsol.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvano.costadelsol.R;

public class FestivalFilterDialogFragment$$ViewBinder<T extends FestivalFilterDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is not in the source layout.
    view = finder.findRequiredView(source, R.id.festival_filter_dialog_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.festival_filter_dialog_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.festival_btn_close_dialog, "field 'closeButton'");
    target.closeButton = finder.castView(view, R.id.festival_btn_close_dialog, "field 'closeButton'");
    view = finder.findRequiredView(source, R.id.festivals_filter_empty, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.festivals_filter_empty, "field 'emptyText'");
  }

  /**
   * After this the fragment holds no view references, so callbacks arriving later find these
   * fields null.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.closeButton = null;
    target.emptyText = null;
  }
}
