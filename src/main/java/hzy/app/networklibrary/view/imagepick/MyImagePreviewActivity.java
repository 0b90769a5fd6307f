package hzy.app.networklibrary.view.imagepick;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import hzy.app.networklibrary.R;

/**
 * Full-screen image preview: pages through the ImageInfo list (extra "IMAGE_INFO") from
 * "CURRENT_ITEM", with a "2/5" counter; a tap or a drag down closes it.
 */
public class MyImagePreviewActivity extends AppCompatActivity {

    private List<ImageInfo> imageInfo;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_image_preview);
        imageInfo = (List<ImageInfo>) getIntent().getSerializableExtra("IMAGE_INFO");
        if (imageInfo == null) {
            // A missing extra gives an empty list rather than a crash.
            imageInfo = new ArrayList<>();
        }
        int currentItem = getIntent().getIntExtra("CURRENT_ITEM", 0);
        final TextView indexText = findViewById(R.id.preview_index_text);
        indexText.setVisibility(imageInfo.size() > 1 ? View.VISIBLE : View.GONE);
        ViewPager viewPager = findViewById(R.id.preview_view_pager);
        viewPager.setAdapter(new MyImagePreviewAdapter(this, imageInfo));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexText.setText((position + 1) + "/" + imageInfo.size());
            }
        });
        // ViewPager clamps an out-of-range item, and without animation the page listener may not
        // fire for page 0.
        viewPager.setCurrentItem(currentItem, false);
        // Reads the clamped page rather than currentItem, so the counter matches the page shown.
        indexText.setText((viewPager.getCurrentItem() + 1) + "/" + imageInfo.size());
    }

    @Override
    public void onBackPressed() {
        finishActivityAnim();
    }

    /**
     * Closes the preview with a fade.
     */
    public void finishActivityAnim() {
        finish();
        // Called after finish, it replaces the closing animation with a fade.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
