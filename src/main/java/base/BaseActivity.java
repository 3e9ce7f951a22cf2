package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base activity, which its screens extend.
 */
public class BaseActivity extends AppCompatActivity {
}
