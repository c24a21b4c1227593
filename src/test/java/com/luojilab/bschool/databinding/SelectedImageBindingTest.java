package com.luojilab.bschool.databinding;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.luojilab.bschool.R;
import com.luojilab.bschool.ui.publisher.PublisherModel;
import com.luojilab.common.entity.SelectedPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectedImageBindingTest {

    private static SelectedPhoto photo(long id) {
        SelectedPhoto photo = new SelectedPhoto();
        photo.setId(id);
        return photo;
    }

    private static List<Long> ids(List<SelectedPhoto> photos) {
        List<Long> ids = new ArrayList<>();
        for (SelectedPhoto photo : photos) {
            ids.add(photo.getId());
        }
        return ids;
    }

    @Test
    public void theVariablesSetOnTheBindingReachTheClickOfItsView() {
        PublisherModel model = new PublisherModel(RuntimeEnvironment.getApplication());
        SelectedPhoto first = photo(5);
        SelectedPhoto second = photo(7);
        model.getSelectedImageList().addAll(Arrays.asList(first, second, new SelectedPhoto()));
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        KnowbookImageSelectedItemBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.knowbook_image_selected_item, null, false);

        binding.setRichTextViewMole(model);
        binding.setPhoto(first);
        binding.executePendingBindings();
        binding.ivImageDelete.performClick();
        assertEquals(Arrays.asList(7L, -1L), ids(model.getSelectedImageList()));

        // A later photo reaches the same listener without another bind.
        binding.setPhoto(second);
        binding.ivImageDelete.performClick();
        assertEquals(Arrays.asList(), ids(model.getSelectedImageList()));
    }
}
