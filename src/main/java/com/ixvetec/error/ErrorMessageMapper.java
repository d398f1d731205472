/*
 * Turns error code strings returned by the server into localized user-facing messages. init must
 * run first: it stores the given context and builds a static map from each ErrorCodes constant to
 * a string resource id. getErrorMessage then looks a code up and resolves the resource through
 * that stored context, falling back to a generic message that embeds the code. Both methods share
 * this static state, so a later init replaces the context and rebuilds the map.
 */
package com.ixvetec.error;

import android.content.Context;

import com.ixvetec.build_1006.R;

import java.util.HashMap;

/**
 * All state and both methods are static, so the class works as one lookup table for the whole
 * process.
 */
public class ErrorMessageMapper {
	
	/**
	 * This context is used for every getString call. It is the one passed to the most recent init
	 * call and stays null until init runs.
	 */
	private static Context				context;
	/**
	 * Keys are ErrorCodes string constants and values are R.string ids. It is null until init
	 * runs, so a getErrorMessage call made before init throws NullPointerException on the get.
	 */
	private static HashMap<String, Integer> 	errorMessageMap;

	
	/**
	 * Returns localized error message corresponding to specified code.
	 * 
	 * @param errorCode error code returned by server
	 * 
	 * @return localized error message corresponding to specified code
	 */
	public static String getErrorMessage(String errorCode) {
		// The HashMap lookup compares strings by equality. A null code finds nothing unless a null
		// key was put, so it takes the fallback branch.
		Integer messageStringResourceId = errorMessageMap.get(errorCode);
		if (messageStringResourceId != null) {
			// Mapped messages are read without format arguments, so the resource text comes back
			// as it is. It is resolved at call time from the stored context's resources, not
			// cached during init.
			return context.getString(messageStringResourceId.intValue());
		} else {
			// An unknown code is not treated as a failure. The raw code becomes the format
			// argument of the generic message, so an unmapped code such as "XYZ" yields the
			// generic text with "XYZ" placed where its placeholder sits.
			return context.getString(R.string.generic_unknown_error_message, errorCode);			
		}
	}
	


	/**
	 * Initializes the bunch of internal mapping between the error codes and the string resource ids corresponding to localized generic and ixveTec specific error messages.
	 * 
	 * @param context the caller context that will be used to access to the localized string resources
	 */
	public static void init(Context context) {
		
		// The class name qualifies the static field because the parameter of the same name shadows
		// it.
		ErrorMessageMapper.context = context;
		
		// A fresh map is built on each call, so entries from an earlier init are dropped rather
		// than merged.
		errorMessageMap = new HashMap<String, Integer>();

		// If two ErrorCodes constants share the same string value, the later put silently replaces
		// the earlier message.
		errorMessageMap.put(ErrorCodes.PM_ADMINOFF,						R.string.pms_disabled);
		// Only resource ids are stored here. No string is loaded during init, so the text is
		// always looked up later, when a message is requested.
		errorMessageMap.put(ErrorCodes.AVATARDISABLED,					R.string.avatar_disabled);
		errorMessageMap.put(ErrorCodes.CONNECTION_ERROR_CODE,								R.string.connection_error_message);
		errorMessageMap.put(ErrorCodes.TOO_MANY_PENDING_REQUESTS_ERROR_CODE,				R.string.too_many_pending_requests_error_message);
		errorMessageMap.put(ErrorCodes.UNEXPECTED_SERVER_RESPONSE_ERROR_CODE,				R.string.unexpected_server_response_error_message);
		errorMessageMap.put(ErrorCodes.INVALID_ACCESS_TOKEN_ERROR_CODE,						R.string.invalid_access_token_error_message);
		errorMessageMap.put(ErrorCodes.INVALID_SESSION_HASH_ERROR_CODE,						R.string.invalid_session_hash_error_message);

		
		errorMessageMap.put(ErrorCodes.APICLIENTINFOMISSING_ERROR_CODE, 					R.string.apiclientinfomissing_error_message);
		errorMessageMap.put(ErrorCodes.BADLOGIN_ERROR_CODE, 								R.string.badlogin_error_message);
		errorMessageMap.put(ErrorCodes.BADLOGIN_STRIKES_ERROR_CODE,							R.string.badlogin_strikes_error_message);
		errorMessageMap.put(ErrorCodes.BADLOGIN_PASSTHRU_ERROR_CODE,						R.string.badlogin_passthru_error_message);
		errorMessageMap.put(ErrorCodes.HEADER_REDIRECT,										R.string.headerredirect_error_message);

		errorMessageMap.put(ErrorCodes.TITLEMAXCHARS_LIMIT_EXCEEDED_ERROR_CODE,				R.string.client_titlemaxchars_limit_exceeded);
		errorMessageMap.put(ErrorCodes.POSTMINCHARS_LIMIT_VALIDATION_ERROR_CODE,			R.string.client_postminchars_validation);
		errorMessageMap.put(ErrorCodes.INVALID_SECTION_ERROR_CODE,							R.string.client_invalid_section_validation);
		
		errorMessageMap.put(ErrorCodes.UNREGISTEREDUSER,									R.string.unregistereduser_error_message);
				
		
		errorMessageMap.put(ErrorCodes.NOPERMISSION_BANNED_ERROR_CODE, 						R.string.nopermission_banned_error_message);
		errorMessageMap.put(ErrorCodes.NOPERMISSION_BANNED_INFRACTION_ERROR_CODE, 			R.string.nopermission_banned_infraction_error_message);
		errorMessageMap.put(ErrorCodes.NOPERMISSION_LOGGEDIN_ERROR_CODE, 					R.string.nopermission_loggedin_error_message);
		errorMessageMap.put(ErrorCodes.NOPERMISSION_LOGGEDOUT_ERROR_CODE,					R.string.nopermission_loggedout_error_message);
		errorMessageMap.put(ErrorCodes.SEARCHDISABLED_ERROR_CODE, 							R.string.searchdisabled_error_message);
		errorMessageMap.put(ErrorCodes.WORDS_VERY_COMMON_ERROR_CODE, 						R.string.words_very_common_error_message);
		errorMessageMap.put(ErrorCodes.FORUMPASSWORDMISSING, 								R.string.forumpasswordmissing_error_message);
		errorMessageMap.put(ErrorCodes.FORUMCLOSED_ERROR_CODE,								R.string.forumclosed_error_message);
		errorMessageMap.put(ErrorCodes.NONEXTOLDEST,										R.string.nonextoldest_error_message);
		errorMessageMap.put(ErrorCodes.NONEXTNEWEST,										R.string.nonextnewest_error_message);

		errorMessageMap.put(ErrorCodes.BLOG_NOBLOG_ERROR_CODE, 								R.string.blog_noblog_error_message);
		errorMessageMap.put(ErrorCodes.BLOG_NO_ENTRIES_ERROR_CODE, 							R.string.blog_no_entries_error_message);
		errorMessageMap.put(ErrorCodes.BLOG_NO_COMMENTS_ERROR_CODE,							R.string.blog_no_comments_error_message);

		
		errorMessageMap.put(ErrorCodes.REDIRECT_EMAILDISABLED_ERROR_CODE,					R.string.redirect_emaildisabled_error_message);
		
		errorMessageMap.put(ErrorCodes.INVALIDID_ERROR_CODE,								R.string.invalidid_error_message);
		errorMessageMap.put(ErrorCodes.NOID_ERROR_CODE,										R.string.noid_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_OPENED_ERROR_CODE,					R.string.redirect_inline_opened_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_UNAPPROVEDPOSTS_ERROR_CODE,			R.string.redirect_inline_unapprovedposts_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_CLOSED_ERROR_CODE,					R.string.redirect_inline_closed_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_APPROVEDTHREADS_ERROR_CODE,			R.string.redirect_inline_approvedthreads_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_APPROVEDPOSTS_ERROR_CODE,			R.string.redirect_inline_approvedposts_error_code);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_UNAPPROVEDTHREADS_ERROR_CODE,		R.string.redirect_inline_unapprovedthreads_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_STUCK_ERROR_CODE,					R.string.redirect_inline_stuck_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_UNSTUCK_ERROR_CODE,					R.string.redirect_inline_unstuck_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_MOVED_ERROR_CODE,					R.string.redirect_inline_moved_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_UNDELETED_ERROR_CODE,				R.string.redirect_inline_undeleted_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_UNDELETEDPOSTS_ERROR_CODE,			R.string.redirect_inline_undeletedposts_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_DELETED_ERROR_CODE,					R.string.redirect_inline_deleted_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_DELETEDPOSTS_ERROR_CODE,				R.string.redirect_inline_deletedposts_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_APPROVEDATTACHMENTS_ERROR_CODE,		R.string.redirect_inline_approvedattachments_error_message);
		errorMessageMap.put(ErrorCodes.REDIRECT_INLINE_UNAPPROVEDATTACHMENTS_ERROR_CODE,	R.string.redirect_inline_unapprovedattachments_error_message);
		errorMessageMap.put(ErrorCodes.YOU_DID_NOT_SELECT_ANY_VALID_THREADS_ERROR_CODE,	R.string.you_did_not_select_any_valid_threads_error_message);
		
		errorMessageMap.put(ErrorCodes.YOU_DO_NOT_HAVE_PERMISSION_TO_OPENCLOSE_THREADS_ERROR_CODE, 		R.string.you_do_not_have_permission_to_openclose_threads_error_message);
		errorMessageMap.put(ErrorCodes.YOU_DO_NOT_HAVE_PERMISSION_TO_STICKUNSTICK_THREADS_ERROR_CODE, 		R.string.you_do_not_have_permission_to_stickunstick_threads_error_message);
		errorMessageMap.put(ErrorCodes.NO_APPLICABLE_POSTS_SELECTED_ERROR_CODE, 							R.string.no_applicable_posts_selected_error_message);
		errorMessageMap.put(ErrorCodes.YOU_ARE_LIMITED_TO_WORKING_WITH_X_POSTS_ERROR_CODE, 				R.string.you_are_limited_to_working_with_x_posts_error_message);
		errorMessageMap.put(ErrorCodes.YOU_DO_NOT_HAVE_PERMISSION_TO_MANAGE_MODERATED_THREADS_AND_POSTS_ERROR_CODE, 		R.string.you_do_not_have_permission_to_manage_moderated_threads_and_posts_error_message);
		errorMessageMap.put(ErrorCodes.YOU_DO_NOT_HAVE_PERMISSION_TO_MANAGE_DELETED_THREADS_AND_POSTS_ERROR_CODE, 			R.string.you_do_not_have_permission_to_manage_deleted_threads_and_posts_error_message);
		errorMessageMap.put(ErrorCodes.YOU_DO_NOT_HAVE_PERMISSION_TO_DELETE_THREADS_AND_POSTS_ERROR_CODE, 					R.string.you_do_not_have_permission_to_delete_threads_and_posts_error_message);
		errorMessageMap.put(ErrorCodes.YOU_DO_NOT_HAVE_PERMISSION_TO_MANAGE_DELETED_THREADS_AND_POSTS_IN_DESTINATION_FORUM_ERROR_CODE, 			R.string.you_do_not_have_permission_to_manage_deleted_threads_and_posts_in_destination_forum_error_message);
		errorMessageMap.put(ErrorCodes.YOU_DO_NOT_HAVE_PERMISSION_TO_MANAGE_MODERATED_THREADS_AND_POSTS_IN_DESTINATION_FORUM_ERROR_CODE, 	R.string.you_do_not_have_permission_to_manage_moderated_threads_and_posts_in_destination_forum_error_message);
		errorMessageMap.put(ErrorCodes.YOU_DO_NOT_HAVE_PERMISSION_TO_MANAGE_THREAD_REDIRECTS_ERROR_CODE, 				R.string.you_do_not_have_permission_to_manage_thread_redirects_error_message);
		errorMessageMap.put(ErrorCodes.YOU_DO_NOT_SHARE_DELETE_PERMISSION_ERROR_CODE, 										R.string.you_do_not_share_delete_permission_error_message);
	}

}
