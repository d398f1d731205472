// Compiling shell: issue 5 (articles) fills it.
package com.ixvetec.activity;

public class CmsTab extends BaseTabActivity {
}
