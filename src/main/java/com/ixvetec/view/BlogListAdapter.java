// Compiling shell: issue 4 (blogs) fills it.
package com.ixvetec.view;

import android.app.Activity;

import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.model.beans.Blog;

import java.util.ArrayList;

public class BlogListAdapter extends UpdatableArrayAdapter<Blog> {

	public BlogListAdapter(Activity activity, DownloadImageListener avatarDownloadImageListener,
			DownloadImageListener attachDownloadImageListener) {
		super(activity, 0, new ArrayList<Blog>());
	}
}
