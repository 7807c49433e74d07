/*
 * Wraps a JSONObject together with its source text and offers forgiving accessors: a missing or
 * wrong-typed field yields "", 0, an empty list or null instead of an exception. Child models are
 * built from nested objects or arrays. Parceling writes only rawJson, and the Parcel constructor
 * parses it back into json.
 */
package tv.api.provider;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Model implements Parcelable {

	public JSONObject json = null;
	public String rawJson;

	public Model(JSONObject json, String rawJson) {
		this.json = json;
		this.rawJson = rawJson;
	}

	public JSONArray getJsonArray(String name) {

		try {
			// Any failure, including a missing key, a value that is not an array, or a null json,
			// returns a new empty array.
			return json.getJSONArray(name);
		} catch (Exception e) {
			return new JSONArray();
		}

	}

	public List<List<Model>> getNestedModels(String json_array_name) {

		List<List<Model>> list = new ArrayList<List<Model>>();

		try {

			// Expects an array of arrays. A value of another type makes this throw, and the catch
			// then returns whatever rows were already built.
			JSONArray arr = (JSONArray) json.get(json_array_name);

			for (int i = 0; i < arr.length(); i++) {
				List<Model> nestedList = new ArrayList<Model>();
				// An inner element that is not an array or object throws, which stops all further
				// rows but keeps the finished ones.
				for (int j = 0; j < arr.getJSONArray(i).length(); j++) {
					nestedList.add(new Model(arr.getJSONArray(i)
							.getJSONObject(j), arr.getString(i)));
				}
				list.add(nestedList);
			}

		} catch (Exception e) {
		}

		return list;

	}

	public ArrayList<Model> getModels(String json_array_name) {

		ArrayList<Model> list = new ArrayList<Model>();

		try {

			// A missing key leaves the list empty. An element that is not an object stops the
			// loop, and the models built before it are kept.
			JSONArray arr = json.getJSONArray(json_array_name);

			for (int i = 0; i < arr.length(); i++) {
				list.add(new Model(arr.getJSONObject(i), arr.getString(i)));
			}

		} catch (Exception e) {
		}

		return list;

	}

	@SuppressLint("SimpleDateFormat")
	public String getDayMonth(String key) {
		try {
			String datetime = getString(key);
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(datetime);
			// Reads a yyyy-MM-dd value and returns the day and month, each followed by a dot.
			// Missing or unparsable input is printed and gives "".
			return new SimpleDateFormat("dd.MM.").format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	@SuppressLint("SimpleDateFormat")
	public String getDateTime(String key) {

		try {
			String datetime = getString(key);
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime);
			// Turns a full timestamp into day.month.year hour:minute, dropping the seconds.
			return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public int getInt(String name) {
		try {
			// Parses the string form, so a JSON number or a numeric string both work; "", decimals
			// or non-numbers give 0.
			return Integer.parseInt(getString(name));
		} catch (Exception e) {
			return 0;
		}
	}

	public Model getModel(String name) {

		try {
			// Returns null, not an empty model, when the key is missing or its value is not an
			// object.
			return new Model(json.getJSONObject(name), json.getString(name));
		} catch (Exception e) {
			return null;
		}

	}

	public String getString(String key) {

		try {
			String s = json.getString(key);

			if (s.length() == 0) {
				s = "";
			} else if (s.equals("null")) {
				s = "";
			}

			return s;

		} catch (JSONException e) {
			return "";
		}

	}

	@SuppressLint("SimpleDateFormat")
	public String getDate(String key) {
		try {
			String datetime = getString(key);
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(datetime);
			// Takes the same input format as getDayMonth, but the output includes the year and a
			// trailing dot.
			return new SimpleDateFormat("dd.MM.yyyy.").format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the raw text goes into the parcel; json is rebuilt from it when read.
		dest.writeString(rawJson);
	}

	/**
	 * Leaves both json and rawJson null.
	 */
	public Model() {

	}

	/**
	 * Android looks up this static CREATOR field to rebuild Model instances from a Parcel.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final static Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Model createFromParcel(Parcel in) {
			return new Model(in);
		}

		public Model[] newArray(int size) {
			return new Model[size];
		}
	};

	public Model(Parcel in) {
		super();
		rawJson = in.readString();
		try {
			// A parse failure is only printed, which leaves json null.
			json = new JSONObject(rawJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
