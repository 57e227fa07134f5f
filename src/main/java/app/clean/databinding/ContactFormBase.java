/*
 * Exposes the submit button and the two text inputs of a contact form layout as final fields. The
 * ContactFormBinding subclass fills them once through the constructor.
 */
package app.clean.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContactFormBase extends ViewDataBinding {
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etContent;

  /**
   * The parameter order is button, contact field, content field. ContactFormBinding passes slots
   * 3, 2 and 1 to fit that order.
   */
  public ContactFormBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSubmit, EditText etContact, EditText etContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etContact = etContact;
    this.etContent = etContent;
  }
}
