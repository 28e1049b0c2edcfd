-- A table with the column types, NOT NULL and DEFAULT
CREATE TABLE employee (id INTEGER NOT NULL, name VARCHAR(30) NOT NULL, dept CHAR(4) DEFAULT 'NONE',
  salary DECIMAL(9,2), bonus REAL, rating DOUBLE, started DATE, lunch TIME, updated TIMESTAMP,
  active BOOLEAN DEFAULT TRUE, code SMALLINT, badge BIGINT);
INSERT INTO employee VALUES (1, 'Ada', 'ENG', 5200.50, 1.5, 4.75, DATE '2019-03-01', TIME '12:30:00',
  TIMESTAMP '2024-05-06 07:08:09', TRUE, 7, 9000000000);
INSERT INTO employee (id, name, salary) VALUES (2, 'Grace', 4800), (3, 'Linus', 3900.25);
SELECT * FROM employee;
SELECT name, dept, salary FROM employee WHERE salary > 4000 ORDER BY salary DESC;
-- errors: a wrong value count, NULL into NOT NULL, a value wrong for its type, an existing table
INSERT INTO employee (id, name) VALUES (4);
INSERT INTO employee (id, name) VALUES (5, NULL);
INSERT INTO employee (id, name) VALUES ('five', 'Eve');
CREATE TABLE employee (x INTEGER);
DROP TABLE employee;
