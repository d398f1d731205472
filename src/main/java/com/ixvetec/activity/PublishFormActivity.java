// Compiling shell: issue 4 (blogs) fills it.
package com.ixvetec.activity;

import android.view.View;
import android.widget.EditText;

import com.ixvetec.server.requests.ServerRequest;

public class PublishFormActivity extends BaseActivity {

	protected EditText editorSubject;
	protected EditText editorBody;
	protected ServerRequest<?> request;

	protected int getActivityTitle() {
		return 0;
	}

	public void onClickSubmit(View view) {
	}

	public void onClickChange(View view) {
	}
}
