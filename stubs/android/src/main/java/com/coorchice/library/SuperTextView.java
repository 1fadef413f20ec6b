package com.coorchice.library;
public class SuperTextView extends androidx.appcompat.widget.AppCompatTextView {
 public SuperTextView(android.content.Context c){super(c);}
}
