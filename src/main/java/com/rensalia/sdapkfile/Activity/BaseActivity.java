package com.rensalia.sdapkfile.Activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensalia.sdapkfile.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class BaseActivity extends AppCompatActivity {
    /**
     * Shows the plain page that the smaller screens share: a title bar whose back button closes the screen, a text,
     * and a button that is hidden when it has no text.
     */
    protected Button showPage(String title, CharSequence text, String button) {
        setContentView(R.layout.ttt_text);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        titleBar.setTitle(title);
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override public void onBackClick(View v) {
                finish();
            }

            @Override public void onTitleClick(View v) {

            }

            @Override public void onMenuClick(View v) {

            }
        });
        ((TextView) findViewById(R.id.id_text)).setText(text);
        Button bt = (Button) findViewById(R.id.id_bt);
        if (button == null) {
            bt.setVisibility(View.GONE);
        } else {
            bt.setText(button);
        }
        return bt;
    }
}
