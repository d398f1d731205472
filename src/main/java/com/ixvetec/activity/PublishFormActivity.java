package com.ixvetec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.server.requests.ServerRequest;

/**
 * A form to publish a subject and a body somewhere: the "publish at" panel shows where (Change picks
 * it) and submit sends the form. Subclasses name the title and do the work of both buttons.
 */
public abstract class PublishFormActivity extends BaseActivity {

	protected EditText editorSubject;
	protected EditText editorBody;
	/**
	 * The request started by the last submit.
	 */
	protected ServerRequest<?> request;

	private TextView publishAtName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views below exist only after this; subclasses may call setPublishAtName only after
		// super.onCreate.
		setContentView(R.layout.generic_publish_form);
		((TextView) findViewById(R.id.title_text)).setText(getActivityTitle());
		editorSubject = (EditText) findViewById(R.id.publish_title);
		editorBody = (EditText) findViewById(R.id.publish_body);
		publishAtName = (TextView) findViewById(R.id.publish_at_name);
	}

	protected abstract int getActivityTitle();

	public abstract void onClickSubmit(View view);

	public abstract void onClickChange(View view);

	/**
	 * Shows the name of where the content goes (a forum, a category).
	 */
	protected void setPublishAtName(CharSequence name) {
		publishAtName.setText(name);
	}
}
