// Compiling shell: issue 4 (blogs) fills it.
package com.ixvetec.activity;

public class BlogActivity extends BaseActivity {
}
