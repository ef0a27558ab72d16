package epd.module.Person.record;

import epd.module.Person.message.PersonMessageContainFr;

/**
 * Grid entry "1-4": nothing in the program says what this page holds, so it is the same plainest
 * page as grid entry "1-3".
 */
public class PersonRecordContainFr extends PersonMessageContainFr {
}
