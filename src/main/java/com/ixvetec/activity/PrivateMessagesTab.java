// Compiling shell: issue 7 (people) fills it.
package com.ixvetec.activity;

public class PrivateMessagesTab extends BaseTabActivity {
}
