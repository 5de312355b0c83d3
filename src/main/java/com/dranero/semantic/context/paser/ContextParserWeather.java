/*
 * Rewrites the date or location slots of a weather understanding when its text fully matches one
 * of the service's regex entries held by SemanticMatcher; the matched entry's id picks the rule.
 * Relative days and weekdays are counted from one captured now, numeric dates and the city are
 * read from capture groups of the matched regex, and ids 10027 and 10028 shift the date already in
 * the slot. After each date change, dateOrig is set to the same yyyyMMdd string as date.
 */
package com.dranero.semantic.context.paser;

import com.dranero.semantic.VoiceText;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.slots.KdSlotsWeather;
import com.dranero.semantic.context.ContextParser;
import com.dranero.semantic.context.beans.SemanticMatchResult;
import com.dranero.semantic.context.beans.SemanticWord;
import com.dranero.semantic.context.match.SemanticMatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContextParserWeather implements ContextParser {

	@Override
	public KdUnderstand parse(KdUnderstand understand) {
		SemanticMatchResult smr = SemanticMatcher.getInstance().match(understand.getService(), understand.getText());
		// ID_NOT_FOUND means no entry of the service matched, and the understanding is returned
		// unchanged.
		if(smr.getId()!=SemanticWord.ID_NOT_FOUND){
			KdSlotsWeather slots = (KdSlotsWeather)understand.getSemantic().getSlots();
			Calendar cal = Calendar.getInstance();
			// One instant serves every case, so all offsets count from the same now in the default
			// time zone.
			Date dtNow = new Date();
			// yyyyMMdd is the slot's date format, used both to format results and, for 10027 and
			// 10028, to parse the existing slot.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// Recompiled from the substituted regex without the case-insensitive flag used for
			// matching. The group cases below therefore re-run matches() on the same formatted
			// text before reading any group.
			Pattern pattern = Pattern.compile(smr.getRegex());
			Matcher matcher = pattern.matcher(VoiceText.format(understand.getText()));
			switch(smr.getId()){
			// Fixed day offsets: ids 10001 to 10007 map to -3 through +3 days from today.
			case 10001:
				slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, -3));
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10002:
				slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, -2));
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10003:
				slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, -1));
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10004:
				slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, 0));
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10005:
				slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, 1));
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10006:
				slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, 2));
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10007:
				slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, 3));
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10008:/* coming weekday, today included */
				cal.setTime(dtNow);
				// Calendar numbers Sunday 1 to Saturday 7, so this test holds only on Sunday,
				// giving 0. Other days add 7 + 1 - today, e.g. Monday (2) gives 6 and Saturday (7)
				// gives 1.
				if(cal.get(Calendar.DAY_OF_WEEK)<=Calendar.SUNDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.SUNDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.SUNDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10009:
				cal.setTime(dtNow);
				// Same scheme for Monday: Sunday (1) gives 1, Monday (2) gives 0, and Tuesday (3)
				// gives 7 + 2 - 3 = 6. Ids 10010 to 10013 repeat it for Tuesday to Friday.
				if(cal.get(Calendar.DAY_OF_WEEK)<=Calendar.MONDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.MONDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.MONDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10010:
				cal.setTime(dtNow);
				if(cal.get(Calendar.DAY_OF_WEEK)<=Calendar.TUESDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.TUESDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.TUESDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10011:
				cal.setTime(dtNow);
				if(cal.get(Calendar.DAY_OF_WEEK)<=Calendar.WEDNESDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.WEDNESDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.WEDNESDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10012:
				cal.setTime(dtNow);
				if(cal.get(Calendar.DAY_OF_WEEK)<=Calendar.THURSDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.THURSDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.THURSDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10013:
				cal.setTime(dtNow);
				if(cal.get(Calendar.DAY_OF_WEEK)<=Calendar.FRIDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.FRIDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.FRIDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10014:
				cal.setTime(dtNow);
				// Saturday is 7, the largest day number, so the offset never goes negative: Sunday
				// (1) gives 6 and Saturday gives 0.
				slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.SATURDAY-cal.get(Calendar.DAY_OF_WEEK))));
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10015:
				// Groups 2, 3 and 4 are read as year, month and day, with the month lowered by one
				// because Calendar months start at 0. Any parse error or missing group leaves the
				// slots untouched.
				if(matcher.matches()){
					try{
						cal.setTime(dtNow);
						cal.set(Calendar.YEAR, Integer.parseInt(matcher.group(2)));
						cal.set(Calendar.MONTH, (Integer.parseInt(matcher.group(3))-1));
						// A lenient Calendar rolls out-of-range values forward instead of failing,
						// so a day 32 becomes the first of the next month.
						cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(matcher.group(4)));
						slots.getDatetime().setDate(sdf.format(cal.getTime()));
						slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
					}catch(Exception e){
						;
					}
				}
				break;
			case 10016:
				if(matcher.matches()){
					try{
						cal.setTime(dtNow);
						// Only month and day come from the text; the year stays the current one.
						cal.set(Calendar.MONTH, (Integer.parseInt(matcher.group(2))-1));
						cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(matcher.group(3)));
						slots.getDatetime().setDate(sdf.format(cal.getTime()));
						slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
					}catch(Exception e){
						;
					}
				}
				break;
			case 10017:
				if(matcher.matches()){
					try{
						cal.setTime(dtNow);
						// Only the year is replaced; month and day stay today's.
						cal.set(Calendar.YEAR, Integer.parseInt(matcher.group(2)));
						slots.getDatetime().setDate(sdf.format(cal.getTime()));
						slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
					}catch(Exception e){
						;
					}
				}
				break;
			case 10018:
				if(matcher.matches()){
					try{
						cal.setTime(dtNow);
						// Only the month is replaced, keeping today's year and day of month. A day
						// the new month lacks rolls into the month after.
						cal.set(Calendar.MONTH, (Integer.parseInt(matcher.group(2))-1));
						slots.getDatetime().setDate(sdf.format(cal.getTime()));
						slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
					}catch(Exception e){
						;
					}
				}
				break;
			case 10019:
				if(matcher.matches()){
					try{
						cal.setTime(dtNow);
						// Only the day of month is replaced, within the current month and year.
						cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(matcher.group(2)));
						slots.getDatetime().setDate(sdf.format(cal.getTime()));
						slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
					}catch(Exception e){
						;
					}
				}
				break;
			case 10020:/* next such weekday after today */
				cal.setTime(dtNow);
				// Both branches add 7 + 1 - today: Sunday (1) gives 7 and Saturday (7) gives 1, so
				// today is never chosen.
				if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.SUNDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.SUNDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10021:
				// Sunday ends the current week, so on Sunday (1) Monday gives 1. Other days add
				// 7 + target - today, which can exceed a week: Wednesday (4) asking for Friday (6) gives 9.
				cal.setTime(dtNow);
				if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.MONDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.MONDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10022:
				cal.setTime(dtNow);
				// Same rule as 10021, for Tuesday: Sunday gives 2 and Tuesday (3) gives 7. Ids
				// 10023 to 10026 repeat it for Wednesday to Saturday.
				if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.TUESDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.TUESDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10023:
				cal.setTime(dtNow);
				if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.WEDNESDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.WEDNESDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10024:
				cal.setTime(dtNow);
				if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.THURSDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.THURSDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10025:
				cal.setTime(dtNow);
				if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.FRIDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.FRIDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10026:
				cal.setTime(dtNow);
				if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (Calendar.SATURDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				else{
					slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, (7+Calendar.SATURDAY-cal.get(Calendar.DAY_OF_WEEK))));
				}
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10027:/* 前一天 */
				try{
					// Shifts the date already in the slot rather than today. A value that fails to
					// parse as yyyyMMdd makes today the base instead.
					dtNow = sdf.parse(slots.getDatetime().getDate());
				}catch(Exception e){
					dtNow = new Date();
				}
				slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, -1));
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10028:/* 后一天 */
				try{
					dtNow = sdf.parse(slots.getDatetime().getDate());
				}catch(Exception e){
					dtNow = new Date();
				}
				slots.getDatetime().setDate(this.getDateStringAddDays(dtNow, 1));
				slots.getDatetime().setDateOrig(slots.getDatetime().getDate());
				break;
			case 10029:
				// Group 2 of the matched regex becomes both city and cityAddr, with the location
				// type set to LOC_BASIC. If the text does not re-match, the location is left as it
				// was.
				if(matcher.matches()){
					slots.getLocation().setType("LOC_BASIC");
					slots.getLocation().setCity(matcher.group(2));
					slots.getLocation().setCityAddr(slots.getLocation().getCity());
				}
				break;
			default:
			}
			// Set for any matched entry, including cases that changed nothing, such as a failed
			// group parse or an id without a case.
			understand.setRc(0);
		}
		return understand;
	}
	
	
	/**
	 * Adds days by setting the day of month to today's plus days and letting the lenient Calendar
	 * normalise. Day 31 plus 1 becomes the first of the next month, and day 1 minus 1 becomes day
	 * 0, the last day of the previous month. Returns yyyyMMdd.
	 */
	private String getDateStringAddDays(Date date, int days){
		String ret = null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, (cal.get(Calendar.DAY_OF_MONTH)+days));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		ret = sdf.format(cal.getTime());
		return ret;
	}

}
