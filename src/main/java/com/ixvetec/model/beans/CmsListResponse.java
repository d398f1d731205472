// Compiling shell: issue 5 (articles) fills it.
package com.ixvetec.model.beans;

public class CmsListResponse {
}
