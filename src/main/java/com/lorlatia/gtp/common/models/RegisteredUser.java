/*
 * Decodes a registration result from either the positional keys "0", "1", "2" or named error keys,
 * preferring the positional key for each field.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.gtp.common.data.BBEResponseHelper;

import java.lang.reflect.Type;

public class RegisteredUser
{
	public String userId;
	public String error;
	public String errorDescription;
	
	public static class RegisteredUserDeserializer implements JsonDeserializer<RegisteredUser>
	{
		
		@Override
		public RegisteredUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException 
		{
			if (json == null)
				return null;

			RegisteredUser user = new RegisteredUser();

			// The cast throws ClassCastException for non-object JSON.
			JsonObject obj = (JsonObject) json;
			user.userId = BBEResponseHelper.getStringOrNull(obj, "0");
			user.error = BBEResponseHelper.getStringOrNull(obj, "1");
			// Falls back to the named keys only when the positional key gives null. For example,
			// {"error_code":"x","error":"y"} yields userId null, error x and errorDescription y.
			if (user.error == null)
			{
				user.error = BBEResponseHelper.getStringOrNull(obj, "error_code");
			}
			user.errorDescription = BBEResponseHelper.getStringOrNull(obj, "2");
			if (user.errorDescription == null)
			{
				user.errorDescription = BBEResponseHelper.getStringOrNull(obj, "error");
			}
			return user;
		}

	}
}
