/*
 * Base class for JSON API requests, typed by the result a subclass parses. go and asyncExecute
 * package parameters and hand the request, its listener and its priority to the scheduler from
 * RequestServicesManager. execute performs the blocking call: it optionally fetches authentication
 * info, builds the URL, logs a page view and sends the HTTP request. It then requires status 200,
 * optionally checks the response signature, and parses the body. processResponse first pulls an
 * error code from the JSON reply with parseAppError, lets the subclass's isSuccessErrorCode judge
 * it, and only then calls the subclass's parseOutput. onSuccess, onError and onCanceled forward
 * results to the listener.
 */
package com.ixvetec.server.requests;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.ixvetec.BrandConstants;
import com.ixvetec.client.httprequest.AuthenticationInfo;
import com.ixvetec.client.httprequest.BasicNameValuePair;
import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.client.httprequest.URIManager;
import com.ixvetec.error.AppError;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.util.ServicesManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerRequest<T> implements IServerRequest<T> 
{	
	/**
	 * go accepts only GET and POST. POST_WITH_FILES is usable only through asyncExecute, with
	 * params that carry attach parameters.
	 */
	public enum HTTPMethod { GET, POST, POST_WITH_FILES };
	
	/**
	 * The request type is stored and exposed through getRequestType/setRequestType. Nothing else
	 * in this class reads it.
	 */
	public static final int REQUEST_TYPE_NORMAL = 0;
	public static final int REQUEST_TYPE_INIT 	= 1;
	
	private static final String TAG = ServerRequest.class.getSimpleName();
	
	protected static final String HEADER_USER_AGENT 			= "User-Agent";
	protected static final String HEADER_USER_AGENT_VALUE 		= "Android";
	protected static final String HEADER_ACCEPT 				= "Accept";
	protected static final String RESPONSE_FORMAT 				= "application/json";
	protected static final String HEADER_ACCEPT_ENCODING 		= "Accept-Encoding";
	protected static final String HEADER_ACCEPT_ENCODING_VALUE 	= "gzip, deflate";
	protected static final String HEADER_AUTHORIZATION 			= "Authorization";
	
	protected static final IServerRequestScheduler.Priority DEFAULT_PRIORITY = IServerRequestScheduler.Priority.NORMAL;
	protected static final IServerRequestScheduler.Priority URGENT_PRIORITY            = IServerRequestScheduler.Priority.URGENT;
	protected static final IServerRequestScheduler.Priority VERY_URGENT_PRIORITY 	   = IServerRequestScheduler.Priority.VERY_URGENT;
	
	/**
	 * Stored per request and exposed through getMaxRetries. This class itself performs no retries.
	 */
	protected static final int DEFAULT_MAX_NUMBER_OF_RETRIES = 10;
	
	/**
	 * Defaults: the request URL is built with authentication info, and the response signature is
	 * not checked.
	 */
	protected static final boolean DEFAULT_SIGNATURE_REQUIRED          = true;
	protected static final boolean DEFAULT_RESPONSE_SIGNATURE_REQUIRED = false;
	
	/**
	 * Keys used by parseAppError to find error information inside the reply's "response" object.
	 */
	protected static String RESPONSE_JSON_FIELD      = "response";
	protected static String SHOW_JSON_FIELD          = "show";
	protected static String ERROR_MESSAGE_JSON_FIELD = "errormessage";
	protected static String ERROR_LIST_JSON_FIELD    = "errorlist";
    protected static String POST_PREVIEW_JSON_FIELD  = "postpreview";
	
	protected String apiMethodTemplate;
	private HTTPMethod httpRequestMethod;
	private boolean signatureRequired;
	private boolean responseSignatureRequired;
	private ServerRequestParams serverRequestParams;
	private int requestType;
	private IServerRequest.ServerRequestListener<T> listener;
	private IServerRequestScheduler.Priority defaultPriority;
	private int maxRetries;
	
	/**
	 * Judges the code found by parseAppError, which may be null or the empty string. Returning
	 * true lets parseOutput run; returning false turns the reply into an AppError.
	 */
	protected abstract boolean isSuccessErrorCode(String errorCode);

	/**
	 * Uses normal type, signed URL, no response signature check, NORMAL priority and 10 retries.
	 */
	public ServerRequest(String apiMethodTemplate, HTTPMethod httpRequestMethod) 
	{
		this(apiMethodTemplate, httpRequestMethod, REQUEST_TYPE_NORMAL, DEFAULT_SIGNATURE_REQUIRED, DEFAULT_RESPONSE_SIGNATURE_REQUIRED, DEFAULT_PRIORITY, DEFAULT_MAX_NUMBER_OF_RETRIES);
	}

	public ServerRequest(String apiMethodTemplate, HTTPMethod httpRequestMethod, int requestType, boolean signatureRequired, boolean responseSignatureRequired, IServerRequestScheduler.Priority defaultPriority, int maxRetries)
	{
		this.apiMethodTemplate = apiMethodTemplate;
		this.httpRequestMethod = httpRequestMethod;
		this.requestType = requestType;
		this.signatureRequired = signatureRequired;
		this.responseSignatureRequired = responseSignatureRequired;
		this.defaultPriority = defaultPriority;
		this.maxRetries = maxRetries;
	}
	
	/**
	 * Each pair is added only when both its key and its value are non-null, a before b. GET puts
	 * the pairs in the URI parameters and POST in the post parameters. For example,
	 * go("page","2",null,null,l) on GET yields one URI parameter, page=2. Any other method throws
	 * before anything is enqueued.
	 */
	public void go(String akey, String aval, String bkey, String bval, ServerRequestListener<T> listener)
	{
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();

		if((akey != null) && (aval != null))
		{
			paramList.add(new BasicNameValuePair(akey,aval));
		}
		if((bkey != null) && (bval != null))
		{
			paramList.add(new BasicNameValuePair(bkey,bval));
		}
		
		ServerRequestParams params;
		if(httpRequestMethod == HTTPMethod.GET)
		{
			params = new ServerRequestParams(paramList, null, null);
		}
		else if(httpRequestMethod == HTTPMethod.POST)
		{
			params = new ServerRequestParams(null, paramList, null);
		}
		else
		{
			throw new UnsupportedOperationException();
		}
		
		asyncExecute(params, listener);
	}
	
	public void go(String akey, String aval, ServerRequestListener<T> listener)
	{
		go(akey, aval, null, null, listener);
	}
	
	@Override
	public void asyncExecute(ServerRequestParams serverRequestParams, ServerRequestListener<T> listener)
	{
		IServerRequestScheduler scheduler = RequestServicesManager.getServerRequestScheduler();
		// The priority is read at enqueue time, so a setDefaultPriority call made before this
		// point changes the priority passed to the scheduler.
		scheduler.enqueueRequest(this, serverRequestParams, listener, listener, getDefaultPriority());
	}
	
	@Override
	public void asyncExecute()
	{
		// Uses the params and listener stored through the setters. If they were never set, null is
		// passed for both.
		asyncExecute(this.getServerRequestParams(), this.getServerRequestListener());
	}
	
	@Override
	public ServerRequestResponse<T> execute(ServerRequestParams serverRequestParams) throws Exception
	{
		AuthenticationInfo authenticationInfo = null;
		
		// Authentication info is needed both to sign the URL and to verify the response. With both
		// flags off, it stays null throughout.
		if(isSignatureRequired() || isResponseSignatureRequired())
		{
			authenticationInfo = getAuthenticationInfo(serverRequestParams);
		}
		String fullUri = getFullRequestUrl(serverRequestParams, authenticationInfo);
		
		GoogleAnalyticsTracker tracker = ServicesManager.getGoogleAnalyticsTracker();
		
		if (tracker != null)
		{
			// The page view is logged with the brand URL prefix stripped. Tracking is skipped when
			// no tracker is available.
			tracker.trackPageView(fullUri.replace(BrandConstants.BRAND_URL, ""));
		}
		
		List<BasicNameValuePair> headers = getRequestHeaders(serverRequestParams);
		
		IHTTPRequest httpRequest = sendRequestToServer(fullUri, headers, serverRequestParams);
		
		int responseCode = httpRequest.getResponseCode();
		
		// Any status other than 200, including other 2xx codes, throws here instead of producing
		// an error response.
		if (HttpURLConnection.HTTP_OK != responseCode)
		{
			throw new IOException("Unexpected HTTP server response code ("+responseCode+")");
		}

		String responseMessage = httpRequest.getResponseMessage();

		// A failed signature check yields an INVALID_API_SIGNATURE error result without parsing
		// the body.
		if(isResponseSignatureRequired() && !isValidResponseSignature(responseMessage, httpRequest, authenticationInfo))
		{
			return new ServerRequestResponse<T>(null, new AppError(ErrorCodes.INVALID_API_SIGNATURE));
		}
		else
		{
			return processResponse(responseMessage, httpRequest);
		}
	}
    
    @Override
    public void onSuccess(ServerRequestParams serverRequestParams,
                         ServerRequestListener<?> genericListener,
                         Object response)
    {
        // Unchecked casts: the listener and the response are assumed to match this request's type
        // T.
        ServerRequestListener<T> listener = (ServerRequestListener<T>) genericListener;
        
        if (listener != null)
        {
            listener.onServerRequestSuccess((T) response);
        }
    }
	
	@Override
	public void onError(ServerRequestParams serverRequestParams, ServerRequestListener<?> listener, AppError error)
	{
		if (listener != null)
		{
			listener.onServerRequestError(error);
		}
	}
	
	@Override
	public void onCanceled(ServerRequestParams serverRequestParams, ServerRequestListener<?> listener)
	{
		if (listener != null)
		{
			listener.onServerRequestCanceled();
		}
	}

	/**
	 * Default that throws. Subclasses whose replies are JSON objects must override it. It is
	 * called only after parseAppError found no error.
	 */
	protected ServerRequestResponse<T> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException
	{
		throw new UnsupportedOperationException("The method parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) is not implemented for "+getClass().getName());
	}
	
	/**
	 * Default that throws. Subclasses whose replies start with "[" must override it. Arrays skip
	 * error extraction entirely.
	 */
	protected ServerRequestResponse<T> parseOutput(JSONArray jsonArray, IHTTPRequest httpRequest) throws JSONException
	{
		throw new UnsupportedOperationException("The method parseOutput(JSONArray jsonArray, IHTTPRequest httpRequest) is not implemented for "+getClass().getName());
	}

	/**
	 * Hook for building the API method from the request params.
	 */
	protected String getApiMethod(ServerRequestParams serverRequestParams)
	{
		//by default just return the template
		//but sub-requests can override this function to adapt the method
		return apiMethodTemplate;
	}

	/**
	 * Called only when a signature flag is on. By default it uses the shared authenticator and
	 * ignores the params.
	 */
	protected AuthenticationInfo getAuthenticationInfo(ServerRequestParams serverRequestParams) 
	{
		return RequestServicesManager.getAuthenticator().getAuthenticationInfo();
	}
	
	/**
	 * When only the response signature is required, the authentication info is fetched but the URL
	 * is built through the unsigned builder. Null params give null URI parameters.
	 */
	protected String getFullRequestUrl(ServerRequestParams serverRequestParams, AuthenticationInfo authenticationInfo) 
	{
		URIManager uriManager = RequestServicesManager.getURIManager();
		String apiMethod = getApiMethod(serverRequestParams);
		
		List<BasicNameValuePair> uriParams = null;
		
		if(serverRequestParams != null)
		{
			uriParams = serverRequestParams.getUriParameters();
		}
		
		String fullUrl;
		
		if(isSignatureRequired())
	    {
			fullUrl = uriManager.buildFullURL(apiMethod, authenticationInfo, uriParams);
	    }
		else
		{
			fullUrl = uriManager.buildFullURL(apiMethod, uriParams);
		}
		
		return fullUrl;
	}

	/**
	 * Only User-Agent, Accept and Accept-Encoding are sent here. Subclasses can override this to
	 * add more headers; the list is rebuilt on every call.
	 */
	protected List<BasicNameValuePair> getRequestHeaders(ServerRequestParams serverRequestParams) throws Exception 
	{
		List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
		headers.add(new BasicNameValuePair(HEADER_USER_AGENT, HEADER_USER_AGENT_VALUE));
		//ask for the response in JSON format
		headers.add(new BasicNameValuePair(HEADER_ACCEPT, RESPONSE_FORMAT));
		
		//accept compressed responses
		headers.add(new BasicNameValuePair(HEADER_ACCEPT_ENCODING, HEADER_ACCEPT_ENCODING_VALUE));
		return headers;
	}
	
	/**
	 * A new HTTP request object is created per call and returned so execute can read its status,
	 * body and headers.
	 */
	protected IHTTPRequest sendRequestToServer(String fullUri, List<BasicNameValuePair> headers, ServerRequestParams serverRequestParams) throws IOException
	{
		IHTTPRequest httpRequest =  RequestServicesManager.getHttpRequestFactory().newHTTPRequestInstance();	
		List<BasicNameValuePair> postParams = null;
	
		switch (this.getHTTPRequestMethod()) 
		{
			case GET:
				httpRequest.sendGetRequest(fullUri,headers);
				break;
			case POST:	
				// POST tolerates null params and sends null post parameters.
				if(serverRequestParams != null)
				{
					postParams = serverRequestParams.getPostParameters();
				}
				
				httpRequest.sendPostRequest(fullUri, postParams, headers);
				break;
			case POST_WITH_FILES:
			{
				// POST_WITH_FILES reads both the post and the attach lists, so its params must be
				// non-null.
				postParams = serverRequestParams.getPostParameters();
				List<BasicNameValuePair> attachParameters = serverRequestParams.getAttachParameters();
				httpRequest.sendPostFileRequest(fullUri, attachParameters, postParams, headers);
				break;
			}
			default:
				break;
		}
		
		return httpRequest;
	}

	/**
	 * The server's signature comes from the Authorization response header. The signer compares it
	 * with the raw body and the same authentication info used for the request.
	 */
	private boolean isValidResponseSignature(String responseMessage, IHTTPRequest httpRequest, 
			AuthenticationInfo authenticationInfo)
	{
		String serverSignature = httpRequest.getHeader(HEADER_AUTHORIZATION);
		
		return RequestServicesManager.getServerRequestSigner().checkServerResponseSignature(
				responseMessage, serverSignature, authenticationInfo);
	}
	
	/**
	 * Replaces every "&amp;" in the body with "&" before parsing, so "a&amp;b" becomes "a&b". A
	 * body starting with "[" is parsed as an array, and a JSONException from that path propagates
	 * to the caller. Anything else is parsed as an object, where any JSONException, including one
	 * from parseOutput, becomes an UNEXPECTED_SERVER_RESPONSE_ERROR_CODE result.
	 */
	private ServerRequestResponse<T> processResponse(String responseMessage, IHTTPRequest httpRequest) throws JSONException
	{
		ServerRequestResponse<T> serverRequestResponse;
		String s = responseMessage;
		//replace all &amp; with &
		s = s.replace("&amp;","&");
		
		if (s.startsWith("["))
		{
			JSONArray jsonArray = getJSONArray(s);
			serverRequestResponse = parseOutput(jsonArray, httpRequest);
		}
		else
		{
			try
			{
				JSONObject jsonObject = getJSONObject(s);
				AppError error = parseAppError(jsonObject);
	
				if (error != null)
				{
					serverRequestResponse = new ServerRequestResponse<T>(null, error);
				}
				else
				{
					serverRequestResponse = parseOutput(jsonObject, httpRequest);
				}
			}
			catch (JSONException e)
			{
				//the server response is not in the format that we expect so,
				//we send an unexpected server response error, keeping the
				//JSONException inside the AppError object
				AppError errorObject = new AppError(ErrorCodes.UNEXPECTED_SERVER_RESPONSE_ERROR_CODE, e);
				serverRequestResponse = new ServerRequestResponse<T>(null,errorObject);
			}	
		}
		
		return serverRequestResponse;
	}
	
	/**
	 * Looks under the "response" object for an error code in this order: errormessage, then
	 * errorlist, then postpreview.errorlist. The first code found wins. A two-element array also
	 * gives an extra value. For example, {"response":{"errormessage":["invalid_id","5"]}} yields
	 * code "invalid_id" and extra "5".
	 */
	private AppError parseAppError(JSONObject jsonObject)
	{
	    AppError error = null; 
		JSONObject response; 
		Object errorObject;
		String errorCode = null;
		String errorExtra = null;
		Map<String, String> errors = null; 
		 
		// Without a "response" object, the code stays null and isSuccessErrorCode receives null.
		response = jsonObject.optJSONObject(RESPONSE_JSON_FIELD);
		if (response != null)
		{
			errorObject = response.opt(ERROR_MESSAGE_JSON_FIELD);
			String tempCode = null; 
			if (errorObject != null)
			{
				if (errorObject instanceof JSONArray)
				{
					String tempExtra = null; 
					JSONArray temperror = (JSONArray)errorObject;
					// Arrays of any other length use only their first element. An empty array
					// gives optString(0), which is the empty string, not null.
					if (temperror.length() == 2)
					{
						tempCode = temperror.optString(0);
						tempExtra = temperror.optString(1);
						if (errorCode == null)
						{
							errorCode = tempCode;
							errorExtra = tempExtra;
						}
					}
					else
					{
						tempCode = temperror.optString(0);
						if (errorCode == null)
						{
							errorCode = tempCode;
						}
					}
				}
				else if (errorObject instanceof String)
				{
					tempCode = (String)errorObject;
					if (errorCode == null)
					{
						errorCode = tempCode;
					}
				}
			}
			else
			{
				errorObject = response.opt(ERROR_LIST_JSON_FIELD);
				//there are cases when we need to check for error list 
				//inside other fields as well. 

				if (errorObject == null)
				{
				    JSONObject auxJsonObject = response.optJSONObject(POST_PREVIEW_JSON_FIELD);
				    if (auxJsonObject != null)
				    {
				        errorObject = auxJsonObject.opt(ERROR_LIST_JSON_FIELD);
				    }
				}
				
				if (errorObject != null)
				{
					
					if (errorObject instanceof JSONArray)
					{
						// The map is created for every array errorlist, even an empty one, and
						// selects the map-based AppError constructor. Only string errormessage
						// values inside object entries are added, each with a null value. For
						// [{"errormessage":"a"},{"errormessage":"b"}] the map holds keys a and b,
						// and the code is "a".
						errors = new HashMap<String, String>();
						for (int i = 0; i < ((JSONArray)errorObject).length() ; i++)
						{
							String tempExtra = null; 
			    			// Entries that are neither an array nor an object are skipped.
			    			Object errorMessage = ((JSONArray)errorObject).opt(i);
			    			if (errorMessage instanceof JSONArray)
			    			{
			    				JSONArray temperror = (JSONArray)errorMessage;
			    				if (temperror.length() == 2)
			    				{
			    					tempCode = temperror.optString(0);
			    					tempExtra = temperror.optString(1);
	    							if (errorCode == null)
	    							{
	    								errorCode = tempCode;
	                                    errorExtra = tempExtra;
	    							}
	    						}
		    					else
		    					{
		    						tempCode = temperror.optString(0);
	    							if (errorCode == null)
	    							{
	    								errorCode = tempCode;
	    							}
		    					}
			    			}
			    			else if (errorMessage instanceof JSONObject)
			    			{
			    				Object errorMessage1 = ((JSONObject)errorMessage).opt(ERROR_MESSAGE_JSON_FIELD);
	    						if (errorMessage1 instanceof JSONArray)
	    						{
	    							JSONArray temperror = (JSONArray)errorMessage1;
	    							if (temperror.length() == 2)
	    							{
	    								tempCode = temperror.optString(0);
	    								tempExtra = temperror.optString(1);
		    							if (errorCode == null)
		    							{
		    								errorCode = tempCode;
		                                    errorExtra = tempExtra;
		    							}
	    							}
	    							else
	    							{
	    								tempCode = temperror.optString(0);
		    							if (errorCode == null)
		    							{
		    								errorCode = tempCode;
		    							}
	    							}
	    						}
	    						else if (errorMessage1 instanceof String)
	    						{
	    							tempCode = (String)errorMessage1;
	    							errors.put(tempCode, null);
	    							if (errorCode == null)
	    							{
	    								errorCode = tempCode;
	    							}
	    						}
			    			}
						}
					}
					else if (errorObject instanceof JSONObject)
					{
					    Object errorMessage = ((JSONObject)errorObject).opt(ERROR_MESSAGE_JSON_FIELD);
					    
					    if (errorMessage instanceof JSONArray)
					    {
					        JSONArray temperror = (JSONArray)errorMessage;
					    
					        if (temperror.length() == 2)
    				        {
				                String tempExtra = null; 
    				            tempCode = temperror.optString(0);
        				        // Here the extra is read as an int and converted back to text.
        				        // ["x","12"] gives "12", while ["x","abc"] gives "0", because
        				        // optInt falls back to 0.
        				        tempExtra = Integer.toString(temperror.optInt(1));
        					
           				        if (errorCode == null)
        				        {
        				            errorCode = tempCode;
        				            errorExtra = tempExtra;
        				        }
    				        }
    				        else
    				        {
    				            tempCode = temperror.optString(0);
    				            if (errorCode == null)
    				            {
    				                errorCode = tempCode;
    				            }
    				        }
					    }
					    else if (errorMessage instanceof String)
					    {
					        tempCode = (String)errorMessage;
   				            if (errorCode == null)
				            {
				                errorCode = tempCode;
				            }
					    }
					}

					// An errorlist that is a plain string is taken as the code itself.
					if (errorObject instanceof String)
					{
						errorCode = (String)errorObject;
					}
				}
			}
		}
		// A null errorCode is also passed to isSuccessErrorCode, so subclasses must handle null.
		// If it rejects null, the reply is an unexpected response.
		if (!isSuccessErrorCode(errorCode))
		{
			// A rejected null code becomes an unexpected-response error. A collected map selects
			// the map constructor, and otherwise the code and extra are used.
			if (errorCode == null)
			{
				error = new AppError(ErrorCodes.UNEXPECTED_SERVER_RESPONSE_ERROR_CODE);
			}
			else if (errors != null)
			{
				error = new AppError(errors, errorCode, errorExtra, null);
			}
			else
			{
				error = new AppError(errorCode, errorExtra, null);
			}
		}

		return error;
	}
	
	
	/**
	 * Overridable parsing hooks. Both throw JSONException on malformed input, which
	 * processResponse relies on for the object case.
	 */
	protected JSONArray getJSONArray(String jsonString) throws JSONException
	{
		return new JSONArray(jsonString);
	}
	
	protected JSONObject getJSONObject(String jsonString) throws JSONException
	{
		 return new JSONObject(jsonString);
	}
	
	protected HTTPMethod getHTTPRequestMethod()
	{
		return this.httpRequestMethod;
	}
	
	protected String getApiMethodTemplate() 
	{
		return apiMethodTemplate;
	}
	
	protected IServerRequestScheduler.Priority getDefaultPriority() 
	{
		return defaultPriority;
	}

	/**
	 * Changes what the default getApiMethod returns for later executions.
	 */
	protected void setApiMethodTemplate(String apiMethodTemplate) 
	{
		this.apiMethodTemplate = apiMethodTemplate;
	}

	protected void setDefaultPriority(IServerRequestScheduler.Priority priority) 
	{
		defaultPriority = priority;
	}

	protected int getMaxRetries() 
	{
		return maxRetries;
	}

	protected void setMaxRetries(int maxRetries) 
	{
		this.maxRetries = maxRetries;
	}
	
	protected void setSignatureRequired(boolean signatureRequired) 
	{
		this.signatureRequired = signatureRequired;
	}

	protected boolean isSignatureRequired() 
	{
		return signatureRequired;
	}

	protected void setResponseSignatureRequired(boolean responseSignatureRequired) 
	{
		this.responseSignatureRequired = responseSignatureRequired;
	}

	protected boolean isResponseSignatureRequired()
	{
		return responseSignatureRequired;
	}
	
	protected int getRequestType() {
		return requestType;
	}

	protected void setRequestType(int requestType) {
		this.requestType = requestType;
	}
	
	protected ServerRequestParams getServerRequestParams() 
	{
		return serverRequestParams;
	}

	@Override
	public void setServerRequestParams(ServerRequestParams serverRequestParams) 
	{
		this.serverRequestParams = serverRequestParams;
	}

	protected IServerRequest.ServerRequestListener<T> getServerRequestListener() 
	{
		return listener;
	}

	@Override
	public void setServerRequestListener(IServerRequest.ServerRequestListener<T> listener) 
	{
		this.listener = listener;
	}

	/**
	 * Cancels everything in the shared scheduler, not just requests of this class.
	 */
	public static void cancelAllRequests()
	{
		RequestServicesManager.getServerRequestScheduler().cancelAllRequests();	
	}

	/**
	 * Cancels the scheduler's requests associated with the given owner object, typically the
	 * listener passed when the request was enqueued.
	 */
	public static void cancelRequestsForListener(Object owner)
	{
		RequestServicesManager.getServerRequestScheduler().cancelRequestsFor(owner);
	}
}
