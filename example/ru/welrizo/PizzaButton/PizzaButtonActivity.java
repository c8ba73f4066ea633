package ru.welrizo.PizzaButton;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ru.welrizo.ProBtn.ProBtn;

/**
 * The PizzaButton example app: its one screen puts the ProBtn button over itself.
 */
public class PizzaButtonActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("PizzaButton");
        setContentView(text);
        ProBtn.open(this);
    }
}
