/*
 * Edits an existing blog entry: the entry passed in the intent fills the subject and body editors,
 * and the content type panel is hidden. onCreate also asks the server for this entry's limits,
 * storing the minimum post length and maximum title length when it answers. onClickSubmit checks
 * the trimmed texts against the minimum and, if they pass, sends the update with a modal progress
 * dialog that the update listener hides. On success the blogEntryItemDirty preference is set,
 * RESULT_OK is returned with the starting intent and the activity finishes.
 */
package com.ixvetec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.model.beans.Blog;
import com.ixvetec.model.beans.BlogBlogResponse;
import com.ixvetec.model.beans.BlogPostEditBlogResponse;
import com.ixvetec.server.requests.IServerRequest;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.SharedPreferencesHelper;

public class BlogEditEntryFormActivity extends PublishFormActivity {

    /**
     * Key of the intent extra holding a serialized BlogBlogResponse; onCreate reads the entry's
     * title, message and id from it.
     */
    public static final String INTENT_EXTRA_BLOG_DATA = "INTENT_EXTRA_BLOG_DATA";

    /**
     * Both limits are 0 until the limits request succeeds, and stay 0 after an error or cancel;
     * with a minimum of 0 the length check in onClickSubmit never fails.
     */
    private int postTitleMaxChars;
    private int postPostMinChars;

    private RelativeLayout PublishOptionsPanel;
    private BlogBlogResponse blogResponse;
    private Blog blog;
    private String blogTitle;
    private String blogMessage;
    private String blogId;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        blogResponse = (BlogBlogResponse)intent.getSerializableExtra(INTENT_EXTRA_BLOG_DATA);
        blog = blogResponse.getBlog();
        blogTitle = blog.getTitle();
        blogMessage = blog.getMessage();
        blogId = blog.getBlogid();

        // hide content type panel
        PublishOptionsPanel = (RelativeLayout) findViewById(R.id.publish_content_type);
        // Editing keeps the entry's content type, so its selection panel is hidden before the
        // editors are filled.
        PublishOptionsPanel.setVisibility(View.GONE);
        editorSubject.setText(blogTitle);
        editorBody.setText(blogMessage);

        IServerRequest.ServerRequestListener<BlogPostEditBlogResponse> serverRequestListener = new IServerRequest.ServerRequestListener<BlogPostEditBlogResponse>() {
            @Override
            public void onServerRequestSuccess(BlogPostEditBlogResponse response) {

                postTitleMaxChars = response.getMaxTitleLength();
                postPostMinChars = response.getMinPostLength();
            }
            @Override
            public void onServerRequestError(AppError error) {
            }
            @Override
            public void onServerRequestCanceled() {
            }

        };

        // Requests the limits for this entry id; its result only updates the two limit fields.
        ServicesManager.getServerRequestBuilder().buildBlogPostEditBlogServerRequest(serverRequestListener, blogId).asyncExecute();
    }

    @Override
    protected int getActivityTitle() {
        return R.string.blogs_edit_title;
    }

    @Override
    public void onClickSubmit(View view) {
        IServerRequest.ServerRequestListener<Boolean> serverRequestListener = new IServerRequest.ServerRequestListener<Boolean>() {
            @Override
            public void onServerRequestSuccess(Boolean response) {
                hideModalProgressDialog();
                blogPostEditBlogSuccessComplete();
                finish();
            }

            @Override
            public void onServerRequestError(AppError error) {
                hideModalProgressDialog();
                showDialog(error);
            }

            @Override
            public void onServerRequestCanceled() {
            }
        };

        boolean validationErrorFound = false;
        // Both texts are trimmed, so surrounding whitespace neither counts toward the minimum nor
        // is sent to the server.
        String blogEntryTitleText = editorSubject.getText().toString().trim();
        String blogEntryBodyText = editorBody.getText().toString().trim();

        // Both title and body are checked against the minimum post length: with a minimum of 10,
        // a 10 character title is accepted.
        if (blogEntryTitleText.length() < postPostMinChars || blogEntryBodyText.length() < postPostMinChars) {
            AppError appError = new AppError(ErrorCodes.POSTMINCHARS_LIMIT_VALIDATION_ERROR_CODE);
            showDialog(appError);

            validationErrorFound = true;
        }

        if (blogEntryTitleText.length() >= postTitleMaxChars) {
            // TODO: add error message for maximum number of postTitleMaxChars
        }

        // Only when validation passes is the update built, stored in the inherited request field
        // and started; the listener hides the progress dialog on success or error.
        if ( ! validationErrorFound){
            request = ServicesManager.getServerRequestBuilder().buildBlogPostUpdateBlogServerRequest(blogEntryTitleText, blogEntryBodyText, blogId, serverRequestListener);
            request.asyncExecute();
            showModalProgressDialog();
        }
    }

    // Category change does nothing when editing an entry.
    @Override
    public void onClickChange(View view) {
    }

    protected void blogPostEditBlogSuccessComplete() {

        // flag the blog entry as changed
        SharedPreferencesHelper.setPreference(getApplicationContext(), "blogEntryItemDirty", true);

        // The caller gets RESULT_OK together with the same intent that started this activity.
        setResult(RESULT_OK, getIntent());

        finish();
    }
}
