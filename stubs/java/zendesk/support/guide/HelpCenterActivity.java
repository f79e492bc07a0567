// Stand-in for the Zendesk Support SDK (not served; an outside service): the help centre screen, empty since the service's articles can't be reached.
package zendesk.support.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zendesk.support.R;

public class HelpCenterActivity extends AppCompatActivity {

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.zs_help_center_title);
        TextView empty = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        empty.setPadding(padding, padding, padding, padding);
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.zs_help_center_no_articles);
        setContentView(empty);
    }

    public static class Builder {

        public void show(Context context) {
            context.startActivity(new Intent(context, HelpCenterActivity.class));
        }
    }
}
