// Stand-in for payeco's merchant SDK class com.merchant.android.e (the SDK cannot be had): turns a
// message object (MerchantObject, SubmitOrder, UpPay) into XML text and back. Every String field
// that is set becomes one element named after the field, inside a root element named after the
// class: <UpPay><application>UpPay.Req</application><merchantId>...</merchantId>...</UpPay>.
package com.merchant.android;

import com.merchant.android.objects.MerchantObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class e {

	/** 对象转报文 */
	public static String a(MerchantObject obj) {
		String root = obj.getClass().getSimpleName();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<").append(root).append(">");
		try {
			for (Field field : fields(obj.getClass())) {
				String value = (String) field.get(obj);
				if (value != null) {
					sb.append("<").append(field.getName()).append(">").append(escape(value))
						.append("</").append(field.getName()).append(">");
				}
			}
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
		sb.append("</").append(root).append(">");
		return sb.toString();
	}

	/** 报文转对象; the int the callers pass (1) is taken and not used here. */
	public static MerchantObject a(String xml, Class cls, int type) {
		try {
			MerchantObject obj = (MerchantObject) cls.newInstance();
			for (Field field : fields(cls)) {
				int start = xml.indexOf("<" + field.getName() + ">");
				int end = xml.indexOf("</" + field.getName() + ">");
				if (start != -1 && end != -1) {
					field.set(obj, unescape(xml.substring(start + field.getName().length() + 2, end)));
				}
			}
			return obj;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	// The String fields of the class and its superclasses, the superclass's first.
	private static List<Field> fields(Class cls) {
		List<Field> list = new ArrayList<Field>();
		for (Class c = cls; c != Object.class; c = c.getSuperclass()) {
			List<Field> own = new ArrayList<Field>();
			for (Field field : c.getDeclaredFields()) {
				if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					own.add(field);
				}
			}
			list.addAll(0, own);
		}
		return list;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
